package com.project.phone.utils;

import android.util.Xml;

import com.project.phone.bean.NetworkTraffic;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	public static List<NetworkTraffic> getNetworkTraffic(InputStream xml)
			throws Exception {
		// Stays null unless a START_DOCUMENT event is seen; callers treat null as unreadable.
		List<NetworkTraffic> traffics = null;
		NetworkTraffic traffic = null;
		// 得到pull解析器
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			// 为pull解析器设置要解析的文件内容和编码
			pullParser.setInput(xml, "UTF-8");
			// 得到第一次解析到的事件类型
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// 当前位置开始解析一个xml文档
					traffics = new ArrayList<NetworkTraffic>();
					break;
				case XmlPullParser.START_TAG:
					// 当前位置解析到某个开始标签
					if ("traffic".equals(pullParser.getName())) {
						// The account is read by position, which matches saveNetworkTraffic writing
						// account as the only attribute.
						String account = pullParser.getAttributeValue(0); // 当前解析器所在的开始标签中的第一个属性值
						traffic = new NetworkTraffic(); // 创建一个NetworkTraffic实例
						traffic.setAccount(account);
					}
					// Child tags must sit inside a traffic element, since they fill the traffic created
					// there.
					if ("date".equals(pullParser.getName())) {
						String date = pullParser.nextText();
						traffic.setDate(date);
					}
					if ("upload".equals(pullParser.getName())) {
						String upload = pullParser.nextText();
						traffic.setUpload(upload);
					}
					if ("download".equals(pullParser.getName())) {
						String download = pullParser.nextText();
						traffic.setDownload(download);
					}
					if ("uia".equals(pullParser.getName())) {
						String uia = pullParser.nextText();
						traffic.setUia(uia);
					}
					if ("remark".equals(pullParser.getName())) {
						String remark = pullParser.nextText();
						traffic.setRemark(remark);
					}
					break;
				case XmlPullParser.END_TAG:
					// 解析到某个结束标签
					if ("traffic".equals(pullParser.getName())) {
						// A record is added only at its closing tag, so a last element without one is
						// not returned.
						traffics.add(traffic); // 如果遇到traffic结束标签时，则把traffic对象添加到集合中
						traffic = null;
					}
					break;
				default:
					break;
				}
				// 用下一次解析的事件的类型值更新event变量的值
				event = pullParser.next();
			}
		} finally {
			// The stream is closed also when parsing throws.
			xml.close(); // 关闭输入流
		}
		return traffics;
	}

	// 记录APP流量数据
	public synchronized static void saveNetworkTraffic(List<NetworkTraffic> traffics,
			OutputStream out) throws Exception {
		try {
			// XmlSerializer对象
			XmlSerializer serializer = Xml.newSerializer();
			// 设置XmlSerializer对象的参数
			serializer.setOutput(out, "UTF-8");
			// 文档开始
			serializer.startDocument("UTF-8", true);
			// Every record is written under one traffics root, which is what the parser expects.
			serializer.startTag(null, "traffics");
			// 遍历List集合，进行xml文件写入操作
			for (NetworkTraffic traffic : traffics) {
				serializer.startTag(null, "traffic"); // 开始标签
				serializer.attribute(null, "account", traffic.getAccount()); // 设置节点属性
				serializer.startTag(null, "date"); // 开始标签
				// Date, upload, download and uia must be non-null, because toString is called on them.
				serializer.text(traffic.getDate().toString()); // 设置文本内容
				serializer.endTag(null, "date"); // 结束标签
				serializer.startTag(null, "upload"); // 开始标签
				serializer.text(traffic.getUpload().toString()); // 设置文本内容
				serializer.endTag(null, "upload"); // 结束标签
				serializer.startTag(null, "download"); // 开始标签
				serializer.text(traffic.getDownload().toString()); // 设置文本内容
				serializer.endTag(null, "download"); // 结束标签
				serializer.startTag(null, "uia"); // 开始标签
				serializer.text(traffic.getUia().toString()); // 设置文本内容
				serializer.endTag(null, "uia"); // 结束标签
				serializer.startTag(null, "remark"); // 开始标签
				serializer.text(traffic.getRemark()); // 设置文本内容
				serializer.endTag(null, "remark"); // 结束标签
				serializer.endTag(null, "traffic"); // 结束标签
			}
			serializer.endTag(null, "traffics");
			// 文档结束
			serializer.endDocument();
		} finally {
			// The stream is closed here, also when writing throws, so the caller must not write to
			// it again.
			out.close();
		}
	}
}
