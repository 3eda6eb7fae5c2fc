/*
 * Builds a two-level help screen in which two fixed section headers each expand a list of topic
 * rows, and each topic row expands a WebView. The WebView shows either an HTML string resource or
 * an HTML page that is converted from a Word .doc asset into a folder on external storage.
 * populateUI looks up the section views, bindUI fills both lists through popularData, and
 * bindListener wires the back button and the section toggles. Conversion goes through
 * convert2Html, which uses Apache POI HWPF to turn the asset into an HTML DOM, writes the embedded
 * pictures into a subfolder named after the document, serializes the DOM and saves it with
 * writeFile. The savePath and docName fields carry state from popularData into convert2Html, so
 * docName must be assigned just before each conversion.
 */
package com.project.phone.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.phone.R;
import com.project.phone.ui.BaseActivity;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;
import org.w3c.dom.Document;

public class HelpListActivity extends BaseActivity {

	// 标题
	private TextView headertitle;
	// 返回
	private Button mBackbtn;
	/**
	 * Directory "/mnt/sdcard/<package name>/" that holds the generated HTML files and the picture
	 * subfolders; popularData reassigns it on every loop pass, and convert2Html reads it when
	 * writing pictures.
	 */
	private String savePath;
	/**
	 * Asset name of the document being converted, for example "model_one.doc"; convert2Html and
	 * its picture callback both take the text before the first dot ("model_one") as the picture
	 * subfolder, so it must match the outPutFile passed alongside it.
	 */
	private String docName;

	/**
	 * Clickable header of the first section; it and its arrow both toggle mDirLayout11, which
	 * popularData fills with flag 1.
	 */
	private RelativeLayout mDirLayout1;// 二级目录
	private LinearLayout mDirLayout11;
	private Button mLayoutArrow1;// 箭头

	/**
	 * Header of the second section; it and its arrow toggle mDirLayout41, which popularData fills
	 * with flag 2.
	 */
	private RelativeLayout mDirLayout4;// 二级目录
	private LinearLayout mDirLayout41;
	private Button mLayoutArrow4;// 箭头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreated(R.layout.help_dir);
	}

	@Override
	public void populateUI() {
		super.populateUI();
		headertitle = (TextView) findViewById(R.id.header_title);
		mBackbtn = (Button) this.findViewById(R.id.header_left);

		mDirLayout1 = (RelativeLayout) findViewById(R.id.help_list_rl1);
		mDirLayout11 = (LinearLayout) findViewById(R.id.help_list_layout11);
		mLayoutArrow1 = (Button) findViewById(R.id.help_list_arrow1);

		mDirLayout4 = (RelativeLayout) findViewById(R.id.help_list_rl4);
		mDirLayout41 = (LinearLayout) findViewById(R.id.help_list_layout41);
		mLayoutArrow4 = (Button) findViewById(R.id.help_list_arrow4);
	}

	@Override
	public void bindUI() {
		super.bindUI();
		headertitle.setText("帮助");

		// The position of each name selects its content in popularData's flag 1 switch (0 is the
		// intro string, 1 is phone_install.doc), so reordering this array changes which row shows
		// which page.
		String[] dirList1 = { "平台简介", "下载安装，登录及退出" };
		popularData(dirList1, mDirLayout11, 1);
		// Position i picks the document for case i in the flag 2 switch: 0 loads model_one.doc and
		// 7 loads model_eight.doc.
		String[] dirList4 = { "开始巡查", "巡点管理", "历史记录", "故障跟踪", "巡查计划",
				"通知", "防火预案", "其他设置" };
		popularData(dirList4, mDirLayout41, 2);
	}

	/**
	 * Adds one row per name to mDirLayout, each with its own collapsible child panel; a position
	 * that has no case in the switch still gets a row, but its panel stays empty because
	 * child_view is added only inside a case.
	 */
	private void popularData(String[] dir, final LinearLayout mDirLayout,
			int flag) {
		for (int i = 0; i < dir.length; i++) {
			// Each row and each child view is inflated fresh without a parent, so every topic owns
			// a separate WebView.
			View item_view = LayoutInflater.from(this).inflate(
					R.layout.help_dir_item, null);
			// 设置点击事件
			RelativeLayout mDirItem = (RelativeLayout) item_view
					.findViewById(R.id.help01_layout_item);
			// 设置名称
			TextView txt_item = (TextView) item_view
					.findViewById(R.id.help_txt_item);
			// 设置箭头
			final Button mArrowItem = (Button) item_view
					.findViewById(R.id.help_arrow_item);
			txt_item.setText(dir[i]);

			final LinearLayout mDirItem_child = (LinearLayout) item_view
					.findViewById(R.id.help_list_layout11_item);
			// 加载子布局
			View child_view = LayoutInflater.from(this).inflate(
					R.layout.help_dirchild_item, null);
			WebView webview = (WebView) child_view
					.findViewById(R.id.child_webview);
			// Content is laid out as a single column and zoomed out to fit the width, so converted
			// Word pages fit the panel.
			WebSettings webSettings = webview.getSettings();
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持自适应屏幕

			// With a package name p this gives "/mnt/sdcard/p/"; every .html file and picture
			// subfolder below is placed here.
			savePath = "/mnt/sdcard/" + this.getPackageName() + "/";

			switch (flag) {
			case 1:// 第一组
			{
				switch (i) {
				case 0:
					// The intro comes straight from a string resource as HTML, so no file or
					// conversion is involved.
					webview.loadDataWithBaseURL(null, this.getString(R.string.intro), "text/html", "UTF-8",
							null);
					mDirItem_child.addView(child_view);
					break;
				case 1:
					String fileName_install = "phone_install";
					docName = fileName_install + ".doc";
					try {
						// The subfolder named after the document has to exist before convert2Html
						// runs, because the pictures are written to savePath + name + "/"; without
						// it each picture's FileOutputStream fails and that image is skipped.
						if ((!new File(savePath + fileName_install).exists())) {
							File file = new File(savePath + fileName_install);
							file.mkdirs();
						}
						// Conversion happens only when the .html file is missing, so later
						// launches reuse the cached file, and a changed .doc asset is not picked
						// up until that file is removed.
						if (!new File(savePath + fileName_install + ".html")
								.exists()) {
							convert2Html(docName, savePath + fileName_install
									+ ".html");
						}
					} catch (Exception e) {
						// Any conversion failure is only logged; loadUrl below still runs and may
						// point at a file that was never written.
						e.printStackTrace();
					}
					// The page loads from the same directory as its picture subfolder, so the
					// relative image paths produced by the PicturesManager resolve to the files
					// written in convert2Html.
					webview.loadUrl("file://" + savePath + fileName_install
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				}
			}
				break;
			case 2:// 第二组
			{
				switch (i) {
				case 0:
					// Same steps as phone_install in the first group: create the picture folder,
					// convert once, then load the cached file.
					String fileName_model_one = "model_one";
					docName = fileName_model_one + ".doc";
					try {
						if ((!new File(savePath + fileName_model_one).exists())) {
							File file = new File(savePath + fileName_model_one);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_one + ".html")
								.exists()) {
							convert2Html(docName, savePath + fileName_model_one
									+ ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_one
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 1:
					String fileName_model_two = "model_two";
					docName = fileName_model_two + ".doc";
					try {
						if ((!new File(savePath + fileName_model_two).exists())) {
							File file = new File(savePath + fileName_model_two);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_two + ".html")
								.exists()) {
							convert2Html(docName, savePath + fileName_model_two
									+ ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_two
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 2:
					String fileName_model_three = "model_three";
					docName = fileName_model_three + ".doc";
					try {
						if ((!new File(savePath + fileName_model_three)
								.exists())) {
							File file = new File(savePath
									+ fileName_model_three);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_three + ".html")
								.exists()) {
							convert2Html(docName, savePath
									+ fileName_model_three + ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_three
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 3:
					String fileName_model_four = "model_four";
					docName = fileName_model_four + ".doc";
					try {
						if ((!new File(savePath + fileName_model_four)
								.exists())) {
							File file = new File(savePath + fileName_model_four);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_four + ".html")
								.exists()) {
							convert2Html(docName, savePath
									+ fileName_model_four + ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_four
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 4:
					String fileName_model_five = "model_five";
					docName = fileName_model_five + ".doc";
					try {
						if ((!new File(savePath + fileName_model_five).exists())) {
							File file = new File(savePath + fileName_model_five);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_five + ".html")
								.exists()) {
							convert2Html(docName, savePath + fileName_model_five
									+ ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_five
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 5:
					String fileName_model_six = "model_six";
					docName = fileName_model_six + ".doc";
					try {
						if ((!new File(savePath + fileName_model_six).exists())) {
							File file = new File(savePath + fileName_model_six);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_six + ".html")
								.exists()) {
							convert2Html(docName, savePath
									+ fileName_model_six + ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_six
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 6:
					String fileName_model_seven = "model_seven";
					docName = fileName_model_seven + ".doc";
					try {
						if ((!new File(savePath + fileName_model_seven)
								.exists())) {
							File file = new File(savePath
									+ fileName_model_seven);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_seven + ".html")
								.exists()) {
							convert2Html(docName, savePath
									+ fileName_model_seven + ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_seven
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				case 7:
					String fileName_model_eight = "model_eight";
					docName = fileName_model_eight + ".doc";
					try {
						if ((!new File(savePath + fileName_model_eight)
								.exists())) {
							File file = new File(savePath
									+ fileName_model_eight);
							file.mkdirs();
						}
						if (!new File(savePath + fileName_model_eight + ".html")
								.exists()) {
							convert2Html(docName, savePath
									+ fileName_model_eight + ".html");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					webview.loadUrl("file://" + savePath + fileName_model_eight
							+ ".html");
					mDirItem_child.addView(child_view);
					break;
				}
			}
				break;
			}

			// A click on the row or on its arrow toggles the panel, starting from whatever
			// visibility the layout XML gives it; app_form_close marks an open panel and
			// app_form_show a closed one.
			mDirItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDirItem_child.getVisibility() == View.GONE) {
						mDirItem_child.setVisibility(View.VISIBLE);
						mArrowItem
								.setBackgroundResource(R.drawable.app_form_close);
					} else {
						mDirItem_child.setVisibility(View.GONE);
						mArrowItem
								.setBackgroundResource(R.drawable.app_form_show);
					}
				}
			});
			mArrowItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDirItem_child.getVisibility() == View.GONE) {
						mDirItem_child.setVisibility(View.VISIBLE);
						mArrowItem
								.setBackgroundResource(R.drawable.app_form_close);
					} else {
						mDirItem_child.setVisibility(View.GONE);
						mArrowItem
								.setBackgroundResource(R.drawable.app_form_show);
					}
				}
			});

			// The row is attached only after its panel content has been chosen.
			mDirLayout.addView(item_view);
		}
	}

	@Override
	public void bindListener() {
		super.bindListener();
		// The back button just finishes this activity.
		mBackbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A section header and its arrow share showOrHideLayout, so their state cannot drift
		// apart.
		mDirLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideLayout(mDirLayout11, mLayoutArrow1);
			}
		});
		mLayoutArrow1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideLayout(mDirLayout11, mLayoutArrow1);
			}
		});

		mDirLayout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideLayout(mDirLayout41, mLayoutArrow4);

			}
		});
		mLayoutArrow4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideLayout(mDirLayout41, mLayoutArrow4);

			}
		});
	}

	/**
	 * Any state other than VISIBLE, including INVISIBLE, opens the section; only VISIBLE closes
	 * it.
	 */
	private void showOrHideLayout(LinearLayout mDirLayout, Button mLayoutArrow) {
		if (mDirLayout.getVisibility() == View.VISIBLE) {
			mDirLayout.setVisibility(View.GONE);
			mLayoutArrow.setBackgroundResource(R.drawable.app_form_show);
		} else {
			mDirLayout.setVisibility(View.VISIBLE);
			mLayoutArrow.setBackgroundResource(R.drawable.app_form_close);
		}
	}

	
	/**
	 * 读取doc中内容
	 * 
	 * @param fileName
	 *            doc名稱
	 * @param outPutFile
	 *            生成的html路径
	 */
	public void convert2Html(final String fileName, String outPutFile)
			throws TransformerException, IOException,
			ParserConfigurationException {
		// Reads the .doc from the APK assets by file name; a missing asset throws IOException to
		// the caller, which logs it.
		InputStream inputStream = getResources().getAssets().open(fileName);
		// 初始化word对象
		HWPFDocument wordDocument = new HWPFDocument(inputStream);
		// 找到文档的DOM
		WordToHtmlConverter wordToHtmlConverter = new WordToHtmlConverter(
				DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.newDocument());
		// The image src written into the HTML is relative, "<doc base>/<suggestedName>", for
		// example "model_one/<suggestedName>", and it resolves against the HTML file's own
		// directory.
		wordToHtmlConverter.setPicturesManager(new PicturesManager() {
			@Override
			public String savePicture(byte[] content, PictureType pictureType,
					String suggestedName, float widthInches, float heightInches) {
				// All the names used end in ".doc", so the dot is always found;
				// "phone_install.doc" gives "phone_install".
				String picName = docName.substring(0, docName.indexOf("."));
				return picName + "/" + suggestedName;
			}
		});
		// 生成图片
		List<Picture> pics = wordDocument.getPicturesTable().getAllPictures();
		if (pics != null) {
			for (int i = 0; i < pics.size(); i++) {
				Picture pic = pics.get(i);
				System.out.println(pic.suggestFullFileName());
				// Only FileNotFoundException is caught for each picture, so a missing folder drops
				// that single image; any other IOException while writing ends the whole
				// conversion.
				try {
					String picName = docName.substring(0,
							docName.indexOf("."));

					FileOutputStream picOut = new FileOutputStream(savePath
							+ picName + "/" + pic.suggestFullFileName());
					try {
						pic.writeImageContent(picOut);
					} finally {
						picOut.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// Fills the converter's DOM with the HTML for the whole Word document, then reads back
		// that DOM.
		wordToHtmlConverter.processDocument(wordDocument);
		Document htmlDocument = wordToHtmlConverter.getDocument();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DOMSource domSource = new DOMSource(htmlDocument);
		StreamResult streamResult = new StreamResult(out);

		// Serializes the DOM as indented HTML encoded in UTF-8 into memory rather than straight to
		// the file.
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer serializer = tf.newTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
		serializer.setOutputProperty(OutputKeys.INDENT, "yes");
		serializer.setOutputProperty(OutputKeys.METHOD, "html");
		serializer.transform(domSource, streamResult);
		out.close();
		// The bytes are decoded with the platform default charset, which matches the UTF-8 output
		// on Android because its default is UTF-8, and the result is then written by writeFile.
		writeFile(new String(out.toByteArray()), outPutFile);
	}

	/**
	 * 把doc中内容写入到html
	 * 
	 * @param content
	 *            html内容
	 * @param path
	 *            生成的html文件全路径
	 */
	public void writeFile(String content, String path) {
		// Creates or overwrites the file at path with content encoded as UTF-8; errors are printed
		// and never thrown, so convert2Html cannot tell that a write failed.
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
			bw.write(content);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					// Closing the writer flushes its buffer, so it has to happen before the stream
					// is closed; failures on close are ignored.
					bw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ie) {
			}
		}
	}

}
