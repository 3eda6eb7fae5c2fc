package com.project.constant.http;

/**
 * 地址常量
 *
 */
public class ConstantURL
{
	
	/**
	 * 登录.
	 */
	public static final String LOGIN = "login.htm";
	
	/****************************员工管理需要的url*************************/
	
	
	/**
	 * 保存员工信息.
	 */
	public static final String USER_SAVEUSER = "user/saveUser.htm";
	
	
	
	
	/**
	 * 根据id删除员工信息.
	 */
	public static final String USER_DELETUSER = "user/deletUser.htm";
	
	
	/**
	 * 根据单位ID查找单位里面的所有员工.
	 */
	public static final String USER_GETUSERSBYORGID = "user/getUsersByOrgId.htm";
	
	/****************************密码修改*************************/

	/**
	 * 密码修改
	 */
	public static final String USER_DOPASSWORDEDIT = "user/doPasswordEdit.htm";	
	
	/*****************************单位管理**************************/
	
	/**
	 * 保存单位信息.
	 */
	public static final String ORG_SAVEORG = "org/saveOrg.htm";
	
	/**
	 * 查找所有的单位.
	 */
	public static final String ORG_FIND = "org/find.htm";
	
	
	/**
	 * 获取单位信息.
	 */
	public static final String ORG_GETORG = "org/getOrg.htm";
	
	/**
	 * 删除单位信息.
	 */
	public static final String ORG_DELETORG = "org/deletOrg.htm";
	/****************************角色配置菜单权限*************************/

	/**
	 * 获取角色的资源
	 */
	public static final String ROLE_GETUSERRESOURCE = "role/getUserResource.htm";
	
	/**
	 * 密码重置
	 */
	public static final String USER_PWDRESET = "user/pwdReset.htm";	

	
	/****************************版本日志*************************/
	/**
	 * 版本日志
	 */
	public static final String VERSIONLOG_FIND = "versionLog/find.htm";	
    /**
	 * 编辑保存
	 */
	public static final String VERSIONLOG_DOEDIT = "versionLog/doEdit.htm";	
	/**
	 * 去编辑
	 */
	public static final String VERSIONLOG_TOEDIT = "versionLog/toEdit.htm";	
	
	
	/****************************角色查看角色*************************/
	/**
	 * 查看角色列表
	 */
	public static final String ROLE_FINDROLELIST = "role/findRoleList.htm";	
	
	/**
	 * 新增角色
	 */
	public static final String ROLE_ADDSECURITYROLE = "role/addSecurityRole.htm";	
	
	/**
	 * 删除角色
	 */
	public static final String ROLE_DOROLEDELETE = "role/doRoleDelete.htm";	
	
	/**
	 * 新增编辑某角色下的菜单
	 */
	public static final String ROLE_TOEDIT = "role/toEdit.htm";	
	
	/****************************资源树*************************/
	/**
	 * 获取下级资源
	 */
	public static final String RESOURCE_GETNEXTRESOURCE = "resource/getNextResource.htm";	
	
	/**************************巡逻日报、月报**********************/
	/** 
	 * 巡逻日报
	 */
	public static final String REPORT_FINDBYUSERDAY = "patrolReport/findByUserDay.htm";	
	
	/** 
	 * 巡逻月报
	 */
	public static final String REPORT_FINDBYUSERMONTH = "patrolReport/findByUserMonth.htm";	
	
	/** 
	 * 单位日报
	 */
	public static final String REPORT_FINDBYORGDAY = "patrolReport/findByOrgDay.htm";	
	
	/****************************巡逻接口*************************/
	
	/**
	 * 查询班次
	 */
	public static final String PLAN_FINDLIST = "plan/findList.htm";	
	
	/**
	 * 安全巡逻
	 */
	public static final String PATROL_FINDLIST = "patrol/findList.htm";	
	
	/**
	 * 安全隐患
	 */
	public static final String FAULT_FINDLIST = "fault/findList.htm";	
	
	
	/****************************消息管理接口*************************/
	
	/**
	 * 用户消息列表.
	 */
	public static final String MESSAGE_FINDLIST = "message/findList.htm";	
	
	/****************************站点管理接口*************************/
	
	/**
	 * 删除站点类型
	 */
	public static final String SITETYPE_DELETE = "siteType/delete.htm";
	/**
	 * 编辑保存
	 */
	public static final String SITETYPE_DOEDIT = "siteType/doEdit.htm";
	
	
	/**
	 * 查找站点类型列表.
	 */
	public static final String SITETYPE_FINDLIST = "siteType/findList.htm";
	
	/**
	 * 查找站点列表.
	 */
	public static final String SITE_FINDLIST = "site/findList.htm";
	
	
	/**
	 * 获取站点类型
	 */
	public static final String SITETYPE_GET = "siteType/get.htm";
}
