/*
 * Drives one legacy android.hardware.Camera for a capture screen: openCamera binds the preview
 * surface and picks a JPEG size near 1600 px wide, initDisplay starts the preview, and takePicture
 * or requestFocuse leads to jpegCallback. jpegCallback recompresses the shot, posts takeType with
 * a random file name to mHandler, then shows a full-screen review dialog. In multi-photo mode,
 * saving names and places the file from mTakePicType and the fields given to setmIsMutilPhoto,
 * watermarks and writes it, then finishes the Activity or asks whether to keep shooting. Otherwise
 * the Activity finishes with the picture bytes in its result Intent.
 */
package com.project.phone.ui.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.api.service.protal.AccountService;
import com.project.app.util.ServerUtil;
import com.project.model.defaults.ResponseMdl;
import com.project.phone.R;
import com.project.phone.http.HttpAPI;
import com.project.phone.utils.MyFileUtils;
import com.project.phone.utils.WaterMarkImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Wraps one Camera instance for a capture screen. Results go to mHandler: what = takeType with a
 * generated file name on success, or what = 0 when decoding or saving fails.
 */
public class CameraManager implements AutoFocusCallback {
	/**
	 * Message code posted to mHandler after a successful capture; failures post 0, so a takeType
	 * of 0 could not be told apart from a failure.
	 */
	private int takeType = 1;
	private Handler mHandler;
	private Context mContext;
	private Camera mCamera;
	private AlertDialog mDialog;
	/**
	 * Chooses what the review dialog's save button does: true writes a watermarked file to a
	 * folder, false returns the bytes to the calling Activity.
	 */
	private boolean mIsMutilPhoto = false;
	private String mTime;
	/**
	 * 1 selects the getPatrolIDPath folder named by mBusiDetailId, 2 the getFaultPath folder with
	 * taskTime and mSiteId, and any other value the getTrainPath folder with the stored worker id.
	 */
	private int mTakePicType;
	private String mBusiDetailId;
    private String mSiteId;
    private String taskTime;
    /**
     * These fields are read only when the save button is pressed, so this must be called before
     * then; for type 2, taskTime must match the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void setmIsMutilPhoto(boolean mIsMutilPhoto, String busiDetailId, String time, int type, String siteId,String taskTime) {
        this.mIsMutilPhoto = mIsMutilPhoto;
        this.mBusiDetailId = busiDetailId;
        this.mTime=time;
        this.mTakePicType = type;
        this.mSiteId = siteId;
        this.taskTime=taskTime;
    }
	public CameraManager(Context context,Handler handler) {
		mHandler = handler;
		mContext = context;
	}
	
	/**
	 * Opens the default camera only while none is held, so a second call with another holder is
	 * ignored until closeCamera clears mCamera; Camera.open throws a RuntimeException if the
	 * device is busy.
	 */
	public void openCamera(SurfaceHolder holder) throws RuntimeException, IOException{
		if(mCamera == null){
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			setPictureSize();
		}
	}
	
	/**
	 * Also used to resume after a capture, because the platform stops the preview once a picture
	 * is taken.
	 */
	public void initDisplay(){
		if(mCamera != null){
			mCamera.startPreview();
		}
	}
	/**
	 * Clearing mCamera makes later calls no-ops and lets openCamera open a fresh camera.
	 */
	public void closeCamera(){
		if(mCamera != null){
			mCamera.stopPreview();
			mCamera.release();
			mCamera=null;
		}
	}
	/**
	 * Passes this object as the callback, so a finished focus goes through onAutoFocus and takes a
	 * picture.
	 */
	public void requestFocuse(){
		if(mCamera != null){
			mCamera.autoFocus(this);
		}
	}
	/**
	 * Focus only: the callback here ignores the result and shoots nothing.
	 */
	public void autoFouce(){
		if(mCamera != null){
			mCamera.autoFocus(autoFocusCallback);
		}
	}
	/**
	 * A RuntimeException from the camera is swallowed, so no message reaches mHandler when the
	 * capture cannot start.
	 */
	public void takePicture(){
		if(mCamera!=null){
			try{
				Camera.Parameters parameters=mCamera.getParameters();
				parameters.setJpegQuality(100);
				mCamera.setParameters(parameters);
				mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
				}catch(RuntimeException e){}
		}
	}
	
	/**
	 * Rotates the on-screen preview 90 degrees so a portrait layout shows the sensor's landscape
	 * frames upright.
	 */
	public void setPreviewSize(int width, int height){
		if(mCamera != null){
			Camera.Parameters p = mCamera.getParameters();
			p.getSupportedPreviewSizes();
			mCamera.setDisplayOrientation(90);
			mCamera.setParameters(p);
		}
	}
	@SuppressWarnings("deprecation")
	private void setPictureSize(){
		Camera.Parameters params = mCamera.getParameters();		
		params.setPictureFormat(ImageFormat.JPEG);
		List<Size> picSize = params.getSupportedPictureSizes();
		// SizeComparator orders sizes by pixel area, largest first, so the loop below walks down
		// from the biggest.
		Collections.sort(picSize, new SizeComparator());
		if (picSize != null) {
			int maxwidth = 1600;
			int index =0;	
			int len = picSize.size();
			int currentWidth;		
			// An exact 1600 width wins; otherwise, at the first width below 1600, the size just
			// above is kept unless the one below is closer and wider than 1280. Widths 2048, 1400:
			// margins 448 and 200, so 1400 is chosen; widths 2592, 1280: 1280 is not above 1280,
			// so 2592 stays.
			for (int i=0; i<len; i++) {
				currentWidth = picSize.get(i).width;//从大到小排序，取小1600分辨率图片，如果有1600分辨率的，以1600为基本取
				if(currentWidth == maxwidth){
					index = i;
					break;
				}else if(currentWidth < maxwidth) {
					index = i-1;
					
					// If even the largest size is narrower than 1600, i is 0 and index would be
					// -1, so it is clamped to that largest size.
					if(index < 0)								
						index =0;
					int firstMargin = picSize.get(index).width - maxwidth;
					int secondMargin = maxwidth-picSize.get(i).width;
					
					if(firstMargin > secondMargin&&picSize.get(i).width>1280){
						index=i;
					}
					
					break;
				}	
			}
			// These two models always get 1600x1200, whatever the loop picked.
			if(android.os.Build.MODEL.startsWith("HTC 606w")||android.os.Build.MODEL.startsWith("HTC 608t")){
				params.setPictureSize(1600,1200);
			}else{
				params.setPictureSize(picSize.get(index).width, picSize.get(index).height);
			}			

			
		}
		mCamera.setParameters(params); 
	}
	
	/**
	 * Needs an open camera; value should lie between 0 and getMaxZoom().
	 */
	public void setZoom(int value){
		Camera.Parameters parameters = mCamera.getParameters();  
		parameters.setZoom(value);  
		mCamera.setParameters(parameters); 
	}
	
	/**
	 * Needs an open camera, as getParameters is called directly.
	 */
	public int getMaxZoom(){
		Camera.Parameters parameters = mCamera.getParameters();
		return parameters.getMaxZoom();
	}
	
	/**
	 * A mode the camera rejects throws in setParameters; it is printed and the flash stays as it
	 * was.
	 */
	public void setCameraFlashMode(String flashMode){
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(flashMode);
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * True only when the camera's supported list holds flashMode; it needs an open camera to read
	 * that list.
	 */
	public boolean isSupportFlash(String flashMode){
        List<String> flashModes = mCamera.getParameters().getSupportedFlashModes();
        return mCamera != null && flashModes != null && flashModes.contains(flashMode);
    }
	
	/**
	 * False when no camera is open, because getSupportedFocusModes then returns null.
	 */
	public boolean isSupportAutoFocus(){
        boolean b = false;
        List<String> focus = getSupportedFocusModes();
        if (focus != null) {
            for (String s : focus) {
                if (Camera.Parameters.FOCUS_MODE_AUTO.equals(s)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
	
	/**
	 * focusMode must be non-null whenever the camera reports a list, since equals is called on it.
	 */
	public boolean isSupportFocus(String focusMode){
        boolean b = false;
        List<String> focus = getSupportedFocusModes();
        if (focus != null) {
            for (String s : focus) {
                if (focusMode.equals(s)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
	
	/**
	 * Returns null both when no camera is open and when the parameters report no focus modes.
	 */
	private  List<String> getSupportedFocusModes() {
		List<String> focus = null;
		if (mCamera!= null) {
			Camera.Parameters params = mCamera.getParameters();
			focus = params.getSupportedFocusModes();
		}
        return focus;
    }
	
	private AutoFocusCallback autoFocusCallback = new AutoFocusCallback(){
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};
	
	private ShutterCallback shutterCallback = new ShutterCallback(){
		@Override
		public void onShutter() {
		}
	};
	
	private PictureCallback rawCallback = new PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
		
	};
	/**
	 * Sets the what code for later success messages; already posted messages keep their old value.
	 */
	public void setTakeType(int type){
		takeType =type;
	}
	/**
	 * Subtracts areas so the larger size sorts first: 1920x1080 (2073600) comes before 1280x720
	 * (921600).
	 */
	public class SizeComparator implements Comparator<Camera.Size>{
		@Override
		public int compare(Size lhs, Size rhs) {
			return (rhs.width*rhs.height)-(lhs.width*lhs.height);
		}
	}
	/**
	 * Returns the first mode the camera lists, or FLASH_MODE_OFF when it reports none.
	 */
	public String getDefaultFlashMode() {
        if (mCamera.getParameters().getSupportedFlashModes()==null) {
            return Parameters.FLASH_MODE_OFF;
        }
        return mCamera.getParameters().getSupportedFlashModes().get(0);
    }
	/**
	 * Timestamp text drawn as the watermark; the save button sets it from device time and a server
	 * request may replace it.
	 */
	String times ="";
	private PictureCallback jpegCallback = new PictureCallback(){
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			byte[] picData = null;
			final Intent intent=new Intent();
			
			try{
				// A random UUID without dashes gives a 32-character name plus .jpg.
				String imageName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
				// decodeByteArray returns null for bytes it cannot decode, so compress then throws
				// a NullPointerException, caught below as message 0.
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Quality 50 shrinks the capture; these smaller bytes are what review, saving and
				// the result Intent use.
				bm.compress(CompressFormat.JPEG, 50, baos);	
				Message msg = new Message();
				msg.what=takeType;
				msg.obj = imageName;
				Bundle bundle=new Bundle();
				bundle.putByteArray("picData", baos.toByteArray());
				intent.putExtras(bundle);
				// Set only after compression succeeds, so it stays null on each failure path and
				// gates the review dialog.
				picData = baos.toByteArray();
				
				// The handler gets the name before the review dialog appears; the saved file below
				// uses its own name, not this one.
				mHandler.sendMessage(msg);
				
				baos.flush();
		        baos.close();
		        bm.recycle();
			}catch(NullPointerException e){  
				mHandler.sendEmptyMessage(0);
			}catch (FileNotFoundException e) {
				mHandler.sendEmptyMessage(0);
			}catch (IOException e) {
				mHandler.sendEmptyMessage(0);
			}
			// the failure has already been reported to the handler
			if (picData == null) {
				return;
			}
			// Not cancelable, so the user has to press retake or save to leave it.
			final Dialog reNameDialog = new Dialog(mContext,R.style.FullScreenDialog);
			LayoutInflater mLayoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view=mLayoutInflater.inflate(R.layout.show_photo, null);
			ImageView imgview= (ImageView) view.findViewById(R.id.camera_showphoto);
			Button takenBtn= (Button) view.findViewById(R.id.taken_btn);
			Button saveBtn= (Button) view.findViewById(R.id.upload_btn);
			
			// The stored JPEG is not rotated; only this preview bitmap is turned 90 degrees to
			// match the portrait preview.
			Bitmap bitmap=BitmapFactory.decodeByteArray(picData, 0, picData.length);
			Matrix m = new Matrix();
			m.setRotate(90);
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true); 
			imgview.setImageBitmap(resizedBitmap);
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			LayoutParams params = new LayoutParams(width, height);
			reNameDialog.addContentView(view, params);
			reNameDialog.setCancelable(false);
			reNameDialog.show();
			takenBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Retake restarts the preview that the capture stopped and drops the shot.
					initDisplay();
					reNameDialog.dismiss();
				}
			});
			// Final copy so the save listener can read the bytes.
			final byte[] picDatas = picData;
			saveBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mIsMutilPhoto) {
						long time = System.currentTimeMillis();
						String rename = "";
						String savePath = "";
						if (mTakePicType == 1) {
							rename = "pic_" + time + "_" + mBusiDetailId + ".jpg";
							savePath = MyFileUtils.getPatrolIDPath(mContext, mBusiDetailId);
						} else if (mTakePicType == 2) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
							try {   							
								// If taskTime does not parse, rename stays empty and the write below fails.
								rename = "pic_" + time + "_" +sdf.parse(taskTime).getTime()+"_"+ mSiteId + ".jpg";
							} catch (ParseException e) {
								e.printStackTrace();
							} 							
							savePath = MyFileUtils.getFaultPath(mContext, mSiteId);
						} else {
							// Worker id comes from the userinfo preferences and is empty when
							// never stored.
							SharedPreferences sper = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		                    String workerID = sper.getString("workerid", "");
		                    rename = "pic_" + workerID + "_" + time + ".jpg";
			                savePath = MyFileUtils.getTrainPath(mContext);
						}
							
						// Device time is formatted first so times always holds a value even when
						// the server request below fails.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   						
			            times = sdf.format(new Date(time));
			            // Fetches server time off the main thread; onPostExecute swaps it into
			            // times only on a successful response.
			            new AsyncTask<Void, Void, ResponseMdl<String>>() {				
			            	
							@Override
							protected ResponseMdl<String> doInBackground(Void... params) {
								ResponseMdl<String> rs = null;
								try {
									AccountService as = ServerUtil.getService(AccountService.class,HttpAPI.BASE_LOGIN_URL);
									rs=as.getSysTime();
							} catch (Exception e) {
								e.printStackTrace();
							}
								return rs;
						}
			            	
			            	 @Override
				             protected void onPostExecute(ResponseMdl<String> rs) {
				                 super.onPostExecute(rs);
				                 if (rs != null && rs.isSuccess()) {
				                 times=rs.getEntity();
				                 }			                
							}
						}.execute();
			            
			            // Decodes the saved bytes again and passes 320 to MyFileUtils.ResizeBitmap
			            // before watermarking.
			            Bitmap bitmap = MyFileUtils.ResizeBitmap(BitmapFactory.decodeByteArray(picDatas, 0, picDatas.length), 320);
						
			            WaterMarkImage wm= new  WaterMarkImage(mContext);					
						
												
					    if (wm!= null){
					    	// The organisation name from userinfo preferences goes into the
					    	// watermark with times.
					    	SharedPreferences sper = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		                    String orgName = sper.getString("orgName", "");
					    	bitmap = wm.makeImage(bitmap,null,null,orgName,times);
					    }
						// The file is written only when external storage is mounted.
						String state = Environment.getExternalStorageState();
						FileOutputStream fout  = null;
						if (state.equals(Environment.MEDIA_MOUNTED)) {
							try {
				            	// Path and name are joined with no separator, so savePath must
				            	// already end with one.
				            	fout = new FileOutputStream(savePath + rename);
				            	bitmap.compress(CompressFormat.JPEG, 100, fout);		            	
				            } catch(FileNotFoundException e) {
				                e.printStackTrace();  
				                // Nothing was saved: the review closes and mHandler is told, so the photo is
				                // taken again.
				                reNameDialog.cancel();
				                mHandler.sendEmptyMessage(0);
				                return;
				            } finally {
				                try {
				                	if (fout != null) {
				                        fout.flush();
					                    fout.close();	
				                	}
				                    bitmap.recycle();
				                } catch(IOException e) {
				                    e.printStackTrace();  
				                }
				            }
							if(mTakePicType==1) {
								// Over 25 counted files ends the screen with RESULT_OK instead of
								// offering another shot.
								if(MyFileUtils.getFileCount(savePath, mTime) > 25) {
									reNameDialog.cancel();
									((Activity) mContext).setResult(Activity.RESULT_OK, null);
									((Activity) mContext).finish();
									return;
								}
							}else if(mTakePicType==2){							
								String site_Pic = savePath;//图片路径	
					            File site_File  = new File(site_Pic);    //图片目录								
					            // listFiles returns null when the path is not a readable
					            // directory, which skips the limit; with 26 files, 26 > 25
					            // finishes the Activity.
					            File[] piles = site_File.listFiles(); 
					            if(null!=piles){		           
					            if(piles.length> 25) {
					            	reNameDialog.cancel();
									 ((Activity) mContext).setResult( Activity.RESULT_OK, null);
									 ((Activity) mContext).finish();
									return;
					            }
								}
							}
							
							// Yes dismisses both dialogs and restarts the preview for another
							// shot; no finishes with RESULT_OK and no Intent.
							mDialog = msgDialog(mContext, "是否继续拍照？",  
									new OnClickListener() {
										@Override
										public void onClick(View v){
											mDialog.dismiss();
											initDisplay();
											reNameDialog.cancel();
										}
									},
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.cancel();
											reNameDialog.cancel();
											((Activity) mContext).setResult( Activity.RESULT_OK, null);
											((Activity) mContext).finish();
										}
									});
							mDialog.setCancelable(false);
							mDialog.show();
						}
					} else {
						// Single-photo mode returns the picData bytes put into intent above.
						reNameDialog.cancel();
						((Activity) mContext).setResult( Activity.RESULT_OK, intent);
						((Activity) mContext).finish();
					}
				}
			});
		}
	};
	
	/**
	 * Reached after requestFocuse; the picture is taken whether or not focus succeeded.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
        takePicture(success);
	}
	
    /**
     * Same capture as takePicture() but without shutter or raw callbacks; startup errors are
     * likewise swallowed.
     */
    private void takePicture(boolean mIsFocused) throws RuntimeException {
        if (mCamera != null) {
        	try{
        		Camera.Parameters parameters=mCamera.getParameters();
        		parameters.setJpegQuality(100);
        		mCamera.setParameters(parameters);
        		mCamera.takePicture(null, null, jpegCallback);
        		}catch(RuntimeException e){}
        }
    }
    /**
     * Builds but does not show the dialog; the caller shows it, and the two listeners must dismiss
     * it themselves because the buttons do not.
     */
    public static AlertDialog msgDialog(Context context, String title, 
			OnClickListener oneLis, OnClickListener twoLis) {
		View view = View.inflate(context, R.layout.dialog_msg, null);	
		
		TextView txt = (TextView) view.findViewById(R.id.dialog_msg_txt);
		txt.setText(title);	
		
		Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		sureBtn.setText("是");
		cancelBtn.setText("否");
		
		AlertDialog ad = new AlertDialog.Builder(context).create();
		ad.setView(view, 0, 0, 0, 0);
		
		sureBtn.setOnClickListener(oneLis);
		cancelBtn.setOnClickListener(twoLis);		
		
		return ad;
	}
}
