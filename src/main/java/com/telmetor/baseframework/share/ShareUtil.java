/*
 * Routes a ShareModule to WeChat (a single chat or the timeline) or to Weibo, and prepares the
 * images those messages carry. startShare keeps an application context in the static baseContext.
 * shareViaWechat then creates and registers the static wxApi and, when WeChat is installed, starts
 * ShareByWxTask. That task builds the message for the module's content kind on a background thread
 * and sends it through the same wxApi. The parsePic, compressImage and parseBimap helpers shrink
 * bitmaps into thumbnails or bytes, storeToFile and clearCache write to and empty a temp folder on
 * external storage, and compress renders a View into a bitmap.
 */
package com.telmetor.baseframework.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.telmetor.baseframework.utils.BitmapUtils;
import com.telmetor.baseframework.utils.Constant;
import com.telmetor.baseframework.utils.StringUtils;
import com.telmetor.baseframework.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {

	/** 上下文 **/
	private static Context baseContext;
	/** 微信的api **/
	private static IWXAPI wxApi = null;
	/**
	 * Exists so the non-static inner ShareByWxTask has an outer object to be created from, as in
	 * getInstance().new ShareByWxTask().
	 */
	private static ShareUtil instance;

	/**
	 * Created lazily and not synchronized; it is only reached through shareViaWechat.
	 */
	private static ShareUtil getInstance() {
		if (instance == null) {
			instance = new ShareUtil();
		}

		return instance;
	}

	private ShareUtil() {
	}

	/**
	 * startShare fills baseContext only when it is empty, so the first context's application
	 * context keeps being used for toasts and API creation.
	 */
	public static void initContext(Context ctx) {
		// Replaces baseContext every time it is called, unlike startShare.
		baseContext = ctx.getApplicationContext();
	}

	/**
	 * 开始调用分享功能 参数是分享module
	 * 
	 * @param context
	 */
	public static void startShare(Context context, ShareModule content) {
		try {
			// A null module returns before baseContext is touched.
			if (content == null) {
				Utils.showToast(context, "分享数据有误");
				return;
			}

			// Only the first context seen is kept; later calls keep using it.
			if (baseContext == null) {
				baseContext = context.getApplicationContext();
			}

			// WECHAT and TIMELINE both take the WeChat path, and the task chooses the scene from
			// mShareChannel. An unset channel keeps the int default 0 and lands in the
			// invalid-type branch.
			if (content.mShareChannel == ShareType.TIMELINE
					|| content.mShareChannel == ShareType.WECHAT) {
				shareViaWechat(content);
			} else if (content.mShareChannel == ShareType.WEIBO) {
				// 调用微博
				WeiboUtil.getInstance((Activity) context).startShare(context,
						content);
			} else {
				Utils.showToast(context, "无效类型");
			}
		}catch (RuntimeException e) {
			// Runtime exceptions only show the toast; other checked exceptions also print their
			// stack trace first.
			Utils.showToast(context, "分享失败");
		}
		
		catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(context, "分享失败");
		}

	}

	/**
	 * 
	 * 微信的方式share
	 * 
	 * @param params
	 *            分享module
	 */
	private static boolean shareViaWechat(ShareModule params) {

		// A new API object is created and registered on every share and stored in the static
		// field. The task started below reads it from there, so it always sends through this
		// instance. startShare ignores the boolean result.
		wxApi = WXAPIFactory.createWXAPI(baseContext, Constant.APP_ID, false);
		wxApi.registerApp(Constant.APP_ID); // 将该app注册到微信
		
		if (wxApi.isWXAppInstalled()) {
			getInstance().new ShareByWxTask().execute(params);
			return true;
		} else {
			Utils.showToast(baseContext, "要先安装微信才能分享哦！");
			return false;
		}
	}

	public static boolean isWXAppInstalled() {
		// Also overwrites the static wxApi and needs baseContext to be set first, by initContext
		// or startShare.
		wxApi = WXAPIFactory.createWXAPI(baseContext, Constant.APP_ID, false);
		if (wxApi != null) {
			return wxApi.isWXAppInstalled();
		} else {
			return false;
		}
	}

	/**
	 * 通过AsyncTask的方式分享 分享的朋友圈或微信
	 */
	private class ShareByWxTask extends
			AsyncTask<ShareModule, Void, Integer> {

		public ShareByWxTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Returns 0 once a request has been handed to wxApi, or when an image share is skipped.
		 * Returns -1 when there is no module, the channel is unknown, or any exception is thrown.
		 */
		@Override
		protected Integer doInBackground(ShareModule... params) {

			try {
				if (params == null || params.length == 0) {
					return -1;
				}

				// Only the first module is used; any extra arguments are ignored.
				ShareModule para = params[0];

				// 目的是微信
				if (para.mShareChannel == ShareType.WECHAT) {
					// 分享链接
					if (para.WeiXinTpye == ShareModule.TYPE_WEBPAGE) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = para.shareUrl;
						WXMediaMessage wmsg = new WXMediaMessage(webpage);
						
						// A title shorter than 100 characters is kept whole; a longer one is cut
						// to its first 100 characters. For example, a 150-character title becomes
						// 100 and a 99-character title stays. The description does the same at
						// 200, and a blank content leaves it unset.
						if (para.title.length() < 100) {
							wmsg.title = para.title;
						} else {
							wmsg.title = para.title.substring(0, 100);
						}

						if (StringUtils.isNotBlank(para.content)) {
							if (para.content.length() < 200) {
								wmsg.description = para.content;
							} else {
								wmsg.description = para.content.substring(0,
										200);
							}
						}
						
						// Webpage shares take their thumbnail only from imgBm. parsePic(Bitmap)
						// returns null when imgBm is null, so imagePath is not used here.
						Bitmap thumb = parsePic(para.imgBm);
						wmsg.setThumbImage(thumb);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = wmsg;
						// WXSceneSession targets one chat; the TIMELINE branches below use
						// WXSceneTimeline instead.
						req.scene = SendMessageToWX.Req.WXSceneSession;
						wxApi.sendReq(req);

					}
					// 分享图片
					else if (para.WeiXinTpye == ShareModule.TYPE_IMG) {
						// 分享的路径和bmap为空的情况
						if (para.imgBm == null
								&& !StringUtils
										.isNotBlank(para.imagePath)) {
							// An image share needs either a bitmap or a non-blank path. Without
							// both it shows a toast and returns 0, so onPostExecute adds no second
							// toast.
							Utils.showToast(baseContext,
									"请等待图片加载完毕");
							return 0;
						}
						
						WXImageObject imgObj = new WXImageObject();
						
						// 如果bitmap和path都不为空 bitmap优先级高
						if(para.imgBm != null){
							// The bitmap wins over the path when both are present.
							imgObj = new WXImageObject(para.imgBm);
						} else {
							imgObj.imagePath = para.imagePath;
						}
						
						WXMediaMessage msg = new WXMediaMessage(imgObj);
						
						Bitmap thumb;
						if(para.imgBm != null){
							// The thumbnail comes from the bitmap when there is one, otherwise it
							// is decoded from imagePath.
							thumb = parsePic(para.imgBm);
						} else {
							thumb = parsePic(para.imagePath);
						}
						msg.setThumbImage(thumb);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("img");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						wxApi.sendReq(req);
					}
					// 分享视频
					else if (para.WeiXinTpye == ShareModule.TYPE_VIDEO) {
						WXVideoObject video = new WXVideoObject();
						video.videoUrl = para.shareUrl;

						WXMediaMessage msg = new WXMediaMessage(video);
						// The chat video and music branches copy the title and content without the
						// 100/200 cut used for webpages.
						msg.title = para.title;
						msg.description = para.content;

						Bitmap thumb;
						if (para.imgBm != null) {
							thumb = parsePic(para.imgBm);
						} else {
							thumb = parsePic(para.imagePath);
						}
						msg.setThumbImage(thumb);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("video");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						wxApi.sendReq(req);
					}
					// 分享音乐
					else if (para.WeiXinTpye == ShareModule.TYPE_MUSIC) {
						WXMusicObject music = new WXMusicObject();
						// 点击后播放的地址
						music.musicUrl = para.shareUrl;	
						// 播放数据的链接
						music.musicDataUrl = para.musicDataUrl;
						WXMediaMessage msg = new WXMediaMessage(music);
						msg.title = para.title;
						msg.description = para.content;

						Bitmap thumb;
						if (para.imgBm != null) {
							thumb = parsePic(para.imgBm);
						} else {
							thumb = parsePic(para.imagePath);
						}
						msg.setThumbImage(thumb);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("music");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;
						wxApi.sendReq(req);
					}

				} else if (para.mShareChannel == ShareType.TIMELINE) {
					// 分享到朋友圈
					// 分享链接
					if (para.WeiXinTpye == ShareModule.TYPE_WEBPAGE) {
						WXWebpageObject webpage = new WXWebpageObject();
						webpage.webpageUrl = para.shareUrl;
						WXMediaMessage wmsg = new WXMediaMessage(webpage);
						if (para.title.length() < 100) {
							wmsg.title = para.title;
						} else {
							wmsg.title = para.title.substring(0, 100);
						}

						if (StringUtils.isNotBlank(para.content)) {
							if (para.content.length() < 200) {
								wmsg.description = para.content;
							} else {
								wmsg.description = para.content.substring(0,
										200);
							}
						}
						
						Bitmap thumb = parsePic(para.imgBm);
						wmsg.setThumbImage(thumb);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = wmsg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						wxApi.sendReq(req);

					}
					// 分享图片
					else if (para.WeiXinTpye == ShareModule.TYPE_IMG) {
						
						if (para.imgBm == null
								&& !StringUtils
										.isNotBlank(para.imagePath)) {
							// Unlike the chat branch, a missing image returns 0 with no toast.
							// This branch also sets no thumbnail.
							return 0;
						}
						WXImageObject imgObj = new WXImageObject();
						if(para.imgBm != null){
							imgObj = new WXImageObject(para.imgBm);
						} else {
							imgObj.imagePath = para.imagePath;
						}
						
						WXMediaMessage msg = new WXMediaMessage(imgObj);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("img");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						wxApi.sendReq(req);
					}
					// 分享视频
					else if (para.WeiXinTpye == ShareModule.TYPE_VIDEO) {
						WXVideoObject video = new WXVideoObject();
						video.videoUrl = para.shareUrl;

						WXMediaMessage msg = new WXMediaMessage(video);
						// Timeline video applies the same 100/200 truncation as webpage shares.
						if (para.title.length() < 100) {
							msg.title = para.title;
						} else {
							msg.title = para.title.substring(0, 100);
						}

						if (StringUtils.isNotBlank(para.content)) {
							if (para.content.length() < 200) {
								msg.description = para.content;
							} else {
								msg.description = para.content.substring(0,
										200);
							}
						}
						
						Bitmap thumb;
						if (para.imgBm != null) {
							thumb = parsePic(para.imgBm);
						} else {
							thumb = parsePic(para.imagePath);
						}
						msg.setThumbImage(thumb);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("video");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						wxApi.sendReq(req);
					}
					// 分享音乐
					else if (para.WeiXinTpye == ShareModule.TYPE_MUSIC) {
						WXMusicObject music = new WXMusicObject();
						// 点击后播放的地址
						music.musicUrl = para.shareUrl;	
						// 播放数据的链接
						music.musicDataUrl = para.musicDataUrl;
						WXMediaMessage msg = new WXMediaMessage(music);
						msg.title = para.title;
						msg.description = para.content;

						Bitmap thumb;
						if (para.imgBm != null) {
							thumb = parsePic(para.imgBm);
						} else {
							thumb = parsePic(para.imagePath);
						}
						msg.setThumbImage(thumb);

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("music");
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
						wxApi.sendReq(req);
					}

				} else {
					// An unknown channel yields -1, which onPostExecute turns into a failure
					// toast.
					return -1;
				}

				return 0;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread after doInBackground; any non-zero result shows the failure
			// toast.
			if (result != 0) {
				Utils.showToast(baseContext, "分享失败");
			}
		}

	}

	/**
	 * getPackageInfo throws when the package is absent, and any exception counts as not installed.
	 */
	public static boolean isAppInstalled(Context context, String pkg) {

		PackageManager pm = context.getPackageManager();

		boolean installed = false;

		try {

			pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);

			installed = true;

		}

		catch (Exception e) {

			installed = false;

		}

		return installed;

	}
	
	/**
	 * Decodes in two passes. The first pass has inJustDecodeBounds set, so it reads only the image
	 * size and returns no pixels. Those bounds and a 100 by 100 target go to
	 * BitmapUtils.calculateInSampleSizeStrict, whose result becomes inSampleSize. The second pass
	 * then decodes the reduced image. An empty path or an undecodable file gives null; otherwise
	 * the bitmap is shrunk further by compressImage.
	 */
	public static Bitmap parsePic(String imgPath) {
		if(StringUtils.isEmpty(imgPath)){
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		options.inSampleSize = BitmapUtils.calculateInSampleSizeStrict(options, 100, 100);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imgPath, options);
		if(bitmap == null){
			return null;
		}
		return compressImage(bitmap);
	}

	public static Bitmap parsePic(Bitmap image) {
		try {
			if(image == null){
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// Integer KB division: 1,100,000 bytes gives 1074, which is over 1024, so the image is
			// re-encoded at quality 50.
			if (baos.toByteArray().length / 1024 > 1024) {
				baos.reset();
				image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			}
			BitmapFactory.Options newOpts = null;
			ByteArrayInputStream isBm = null;
			newOpts = new BitmapFactory.Options();
			newOpts.inJustDecodeBounds = true;
			// A new stream is needed for the second decode because the bounds pass consumed the
			// previous one.
			isBm = new ByteArrayInputStream(baos.toByteArray());
			BitmapFactory.decodeStream(isBm, null, newOpts);
			newOpts.inJustDecodeBounds = false;
			newOpts.inSampleSize = BitmapUtils.calculateInSampleSizeStrict(
					newOpts, 200, 200);
			isBm = new ByteArrayInputStream(baos.toByteArray());
			Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
			// Exceptions and OutOfMemoryError both end in a null return.
			return compressImage(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 
	 * @param image
	 * @return
	 */
	public static byte[] parseBimap(Bitmap image) {
		try {
			if(image == null){
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			if (baos.toByteArray().length / 1024 > 1024) {
				baos.reset();
				image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Re-encodes at qualities 100, 100, 90, 80 and so on until the JPEG's size in whole KB is 30
	 * or less. The first loop pass repeats quality 100 because options drops only after each
	 * encode. Because the division truncates, 31,000 bytes counts as 30 KB and stops the loop.
	 */
	public static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 30) { // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * Produces the type followed by the current time in milliseconds, such as "img" plus digits.
	 * It is an instance method because it is called from the inner task.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	
	/**
	 * 将bitmap存到缓存文件
	 * @param bitmap
	 * @return
	 */
	public static String storeToFile(Bitmap bitmap){
		String src = null;
		FileOutputStream fOut = null;
		try{
			// The current-millisecond suffix keeps repeated calls from overwriting each other. The
			// apptemp folder is the same one clearCache empties.
			src = Environment.getExternalStorageDirectory().getPath() + "/apptemp/tempshare" + System.currentTimeMillis() + ".jpg";
			File f = new File(src);
			if(!f.getParentFile().exists()) f.getParentFile().mkdirs();
			f.createNewFile();
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			fOut.flush();
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including creating the folder or the file, returns null. The stream is
			// closed in finally either way.
			return null;
		} finally {
			if(fOut != null)
				try {
					fOut.close();
				} catch (IOException e) {
				}
		}
		return src;
	}
	
	
	/**
	 * 清除分享缓存
	 */
	public static void clearCache(){
		try {
			String src = Environment.getExternalStorageDirectory().getPath() + "/apptemp/";
			File file = new File(src);
			if(!file.exists()) return;
			// If apptemp exists as a plain file, that file itself is deleted.
			if(file.isFile()){
				file.delete();
				return;
			}
			if(!file.isDirectory()) return;
			File[] childFiles = file.listFiles();
			if(childFiles == null || childFiles.length == 0) return;
			for(int i = 0; i < childFiles.length; i++){
				childFiles[i].delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	

	/**
	 * 对某个view控件进行压缩
	 * @param view
	 * @param width 480*800 width 为480
	 * @param height 480*800 height 为800
	 * @return
	 */
	public static Bitmap compress(View view, int width, int height) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			bitmap = BitmapFactory.decodeStream(isBm, null, null);
			// Logs the decoded size and the JPEG byte count.
			Utils.Log("bitmap", "bitmap w:" + bitmap.getWidth() + " h:" + bitmap.getHeight() + "size:" + baos.toByteArray().length);
			
			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}
}
