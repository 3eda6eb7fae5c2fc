package com.project.constant.http;

/**
 * HTTP接口状态码
 */
public interface HttpState
{

	/**
	 * 成功
	 */
	String SUCCESS = "000000";
	/**
	 * 失败
	 */
	String ERROR = "111000";
	/**
	 * 请求数据异常
	 */
	String REQUEST_DATA_EXCEPTION = "000001";

	/**
	 * 用户已失效，请重新登录
	 */
	String SESSION_INVALID = "100002";

	/**
	 * 数据已存在
	 */
	String DATA_EXIST = "100003";

	/**
	 * 数据不存在
	 */
	String DATA_NOT_EXIST = "100004";

	/**
	 * 数据保存异常
	 */
	String DATA_SAVE_ERROR = "100005";

	/**
	 * 登录异常
	 */
	String LOGIN_ERROR = "001100";

	/**
	 * 未完成支付
	 */
	String PAY_NOT = "001101";

	/**
	 * 付费已过期
	 */
	String PAY_EXPIRE = "001102";

	/**
	 * 校验码错误（QRCODE支付/生成QRCODE）
	 */
	String FAILED_MERCHANT_CHECKSIGNERR = "300000";

	/**
	 * 二维码已被使用(QRCODE支付/生成QRCODE)
	 */
	String QRCODE_USED = "300001";

	/**
	 * 二维码特征码错误（QRCODE支付/生成QRCODE）
	 */
	String FAILED_QRCODE_CHECK = "300002";

	/**
	 * 套餐失效（QRCODE支付/生成QRCODE）
	 */
	String FAILED_PLAN_CHECK = "300003";

	/**
	 * 余额不足（QRCODE支付）
	 */
	String FAILED_ACCOUNT_CHECK = "300004";

	/**
	 * 二维码不存在(QRCODE支付/生成QRCODE/QRCODE查询)
	 */
	String QRCODE_NOT_EXIST = "300005";

	/**
	 * 身份证已存在(生成QRCODE)
	 */
	String CERTIFICATECARD_EXIST = "300006";

	/**
	 * 参数异常
	 */
	String FAILED_MERCHANT_PARAMERR = "500000";

	/**
	 * 查无回调信息
	 */
	String NO_DATA_FOUND = "400000";

	/**
	 * 未知异常(QRCODE支付)
	 */
	String FAILED_MERCHANT_UNKNOWN = "999999";

	/**
	 * 非启动任务状态
	 */
	String NOT_TASK = "700000";
	/**
	 * 其他(QRCODE支付)
	 */
	String FAILED_OTHERS = "900000";
}
