package com.project.phone.service;

/**
 * 离线数据下载接口，由SiteService实现，登录成功后LoginActivity调用。
 * SiteService与应用同进程运行，LoginActivity直接把IBinder转为IAsyncSite.Stub。
 */
interface IAsyncSite {
	/** 巡点 */
	void populateSite(String orgId, String userId);

	/** 设备类型 */
	void populateSiteType(String orgId, String userId);

	/** 检查内容 */
	void populateSiteInspectInfo(String userId);

	/** 故障描述 */
	void populateSiteFault(String userId);

	/** 单位故障 */
	void populateFault(String userId, String orgId);

	/** 专项检查 */
	void populateBusiness(String userId, String orgId);

	/** 预案 */
	void populatePlan(String userId, String orgId);

	/** 巡检任务 */
	void populateTask(String userId, String orgId);
}
