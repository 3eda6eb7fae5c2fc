/*
 * Builds and caches Hessian client proxies for remote services. The cache key is the interface's
 * simple name plus the host. getService derives the endpoint URL from the interface name and only
 * creates a proxy when none is cached for that key.
 */
package com.project.app.util;

import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerUtil
{
	//服务实例缓存
	private static Map<String, Object> map = new ConcurrentHashMap<String, Object>();
	//服务工厂
	private static HessianProxyFactory factory = new HessianProxyFactory();

	public static <T> T getService(Class<T> serviceClass, String ip)
	{
		if (serviceClass == null)
		{
			return null;
		}
		// The key joins the name and ip with no separator, so UserService and host give
		// UserServicehost.
		String key = serviceClass.getSimpleName() + ip;
		if (serviceClass != null)
		{
			StringBuffer buffer = new StringBuffer(serviceClass.getSimpleName());
			String firstName = buffer.substring(0, 1).toLowerCase();
			buffer.delete(0, 1);
			StringBuffer lastName = new StringBuffer(firstName);
			lastName.append(buffer);
			lastName.append("Impl.do");

			String url = "http://" + ip + "/" + lastName.toString();
			if (map.get(key) == null)
			{
				try
				{
					factory.setReadTimeout(60000);
					factory.setOverloadEnabled(true);
					factory.setHessian2Reply(false);

					map.put(key, factory.create(serviceClass, url));
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
			}
		}
		// If creating the proxy threw, nothing was cached and this returns null.
		return (T) map.get(key);
	}

}
