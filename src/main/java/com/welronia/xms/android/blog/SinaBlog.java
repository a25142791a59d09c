/*
 * Posts shares to Weibo through the com.weibo.net client, turning overlong text into images before
 * posting. shareTextinfo picks a path based on two things: whether the bean has a picture, and
 * whether its content passes the LIMIT_WORD length check. Every path ends in shareText or a
 * shareHasImgInfo overload, and these first call oAuthV2Blog to load the stored token, opening the
 * binding screen instead when the token is missing or expired. postAndWait blocks on mRequestDone
 * until one of the three listener callbacks stores the outcome in resultStr and counts the latch
 * down. The image helpers render text into 240-pixel-wide bitmaps, stack them with a cached
 * picture and write PNGs to external storage.
 */
package com.welronia.xms.android.blog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.Toast;

import com.welronia.xms.android.R;
import com.welronia.xms.android.db.DBContent;
import com.welronia.xms.android.model.ShareContentBean;
import com.welronia.xms.android.util.StringUtil;
import com.welronia.xms.android.util.TextProperty;
import com.weibo.net.AccessToken;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class SinaBlog extends BlogFactory implements AsyncWeiboRunner.RequestListener{

    /**
     * Token loaded by oAuthV2Blog; the share methods read it right after that call, so it holds
     * nothing useful before one.
     */
    private String access_token = "";  
    /**
     * Expiry read alongside the token and compared with longnow.
     */
    private long token_time = 0;
    /**
     * Milliseconds taken once when the instance is built; since getInstance keeps one instance,
     * expiry is checked against that moment, not the time of each share.
     */
    private long longnow = 0;
    /**
     * Outcome text returned by the share methods; cleared by oAuthV2Blog and set by whichever
     * listener callback answers the current post.
     */
    private String resultStr = "";
    /** Counted down by the listener when the post in progress has its answer. */
    private CountDownLatch mRequestDone;
    /** 
     * 每行显示的字数
     */
	public final static int WORDNUM = 19;

	/** 
     * 开辟空间宽度
     */
	public static final int WIDTH = 240;
	
	/**
	 * 新浪微博字数限制
	 */
	private static final int LIMIT_WORD = 280;
	
	//单例模式
	private static SinaBlog sInstance = null;
	
	/**
	 * 点击时记录下的分享类型(任务id)
	 */
	public String mTaskType;
	
	/**
	 * 用做写入数据库时记录的分享类型(任务id)
	 */
	public String mFixShareTaskType;
	
	/**
	 * 用作补写数据库使用(红包ID)
	 */
	public String envelopeMemberTaskid;

	/**
	 * 用作红包数值
	 */
	public String mMoney;
	
	public SinaBlog(Context context) {
		mContext = context;
		longnow = new Date().getTime();
	}
	
	/**
	 * 获取单例
	 */
	public static SinaBlog getInstance(Context context) {
		// Only the first call creates the instance, so the context passed on later calls is
		// ignored.
		if (null == sInstance) {
			sInstance =  new SinaBlog(context);
		}

		return sInstance;
	}
    
	/**
	 * 检查本地保存的授权是否有效，授权过期时删除本地记录
	 * 
	 * @return 授权有效返回true
	 */
	@Override
	public  boolean oAuthV2Blog() {
		// Clearing here means a share that stops at the binding screen returns an empty string.
		resultStr = "";
		ContentResolver cr = mContext.getContentResolver();
		Cursor cursor = cr.query(DBContent.Blog.CONTENT_URI, null, "bid=?" ,
                new String[] {
                        String.valueOf(1000000)
                }, null);
		try {
			access_token = "";
			token_time = 0;
			// When several rows match, the values of the last row are kept.
			while(cursor.moveToNext()) {
				access_token = cursor.getString(3);
				token_time = Long.parseLong(cursor.getString(5));
			}

			if(access_token.equals("")){
				return false;
			}else if(token_time < longnow) {
				cr.delete(DBContent.Blog.CONTENT_URI, "bid=?", new String[] {String.valueOf(1000000)});
				return false;
			}else {
				return true;
			}
		}catch(Exception e){
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only when reading the row throws, e.g. when column 5 does not parse as a long;
		// the cursor is still closed first.
		return false;
	}

	/**
	 * 分享方法统一调用;
	 * <p>
	 * 微博字数小于280发送的文本信息(share text info);
	 * <p>
	 * 微博字数大于或者等于280且图片为空时发送图片信息(share image info);
	 * <p>
	 * 微博字数大于或者等于280且存在图片信息时，会把文本信息转化成图片和图片内容生成新的图片(share text and image info);
	 * <p>
	 * @param pr shareContentBean
	 * @return
	 */
	@Override
	public String shareTextinfo(ShareContentBean pr) {
		// Kept for onComplete, which hands it to ShareFinishTask once the post succeeds.
		mShareId = pr.getId();
		if (pr.getPic().equals("")) {
			//当文本长度小于微博长度，就分享文本信息
			if (StringUtil.checkStrLength(pr.getContent(), 1, LIMIT_WORD)) {
				return shareText(pr);
			} else {
				//当文本长度大于微博长度，图片为空时就把文本生成图片后分享
				String path = getSinaWeiboImage(pr.getContent());
				// The generated image path becomes the picture, and the bean's URL, not its
				// content, becomes the status text.
				return shareHasImgInfo(path, pr.getUrl());
			}
		} else {
			if (StringUtil.checkStrLength(pr.getContent(), 1, LIMIT_WORD)) {
				//当文本长度小于微博长度，就分享图片和文字
				return shareHasImgInfo(pr);
			} else {
				//当文本长度大于微博长度时才生成需要新浪文本长度的图片
				Bitmap secondBitmap = createImageByContent(pr.getContent());
				// The text image is stacked above the cached picture; if that picture is missing
				// the path is empty and the post goes out without a picture.
				String path = shareMergoImg(pr.getPic(), secondBitmap);
				return shareHasImgInfo(path, pr.getUrl());
			}
		}
	}
	
	/** 
     * 授权后的新浪微博文本分享
     * 
     * @param pr 
     * 		    分享的内容 
     * @return 
     * 		    分享成功的标识
     */
    public String shareText(ShareContentBean pr) {
    	// The token check must come first because it loads access_token, which goes into both the
    	// AccessToken and the request parameters below.
    	if(oAuthV2Blog()){
			WeiboParameters weiboparam = new WeiboParameters();
			weiboparam.add("source", "YOUR_SINA_APP_KEY");
			String url1 = Weibo.SERVER + "statuses/update.json";					
			weiboparam.add("status", pr.getContent());
			Weibo weibo = Weibo.getInstance();
			AccessToken accesstoken = new AccessToken(access_token, "YOUR_SINA_APP_SECRET");
			weibo.setAccessToken(accesstoken);
			weibo.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
			weiboparam.add("access_token", access_token);			
			AsyncWeiboRunner weiborunner = new AsyncWeiboRunner(weibo);
			postAndWait(weiborunner, url1, weiboparam);	
    	}else{
    		BindingBlogAct.actionBindingBlogAct(mContext, 1000000);
    	}
		// Holds the listener's message after postAndWait returns, or an empty string when the
		// binding screen was opened.
		return resultStr;	
	}
    
    /** 
     * <p>有图文信息的分享</p> 
     * 
     * @param content 
     * 			分享的文本内容 
     * @param picDir 
     * 			图片的绝对路径 
     * @return 	  
     * 			分享成功的标识
     * 		                    
     */  
    public String shareHasImgInfo(String picDir, String content) {
    	if(oAuthV2Blog()){			
			WeiboParameters weiboparam = new WeiboParameters();
			String url1 = null; 
			weiboparam.add("source", "YOUR_SINA_APP_KEY");
			// update.json is chosen only if building the File throws, e.g. for a null picDir; a
			// path to a missing file, including an empty one, still posts to upload.json, just
			// without a pic parameter.
			try {
				File f = new File(picDir);
				if (f.exists()) {
					weiboparam.add("pic", picDir);
				}
				url1 = Weibo.SERVER + "statuses/upload.json";
			} catch (Exception e) {
				url1 = Weibo.SERVER + "statuses/update.json";
			}	
			weiboparam.add("status", content);
			
			Weibo weibo = Weibo.getInstance();
			AccessToken accesstoken = new AccessToken(access_token, "YOUR_SINA_APP_SECRET");
			weibo.setAccessToken(accesstoken);
			weibo.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
			weiboparam.add("access_token", access_token);
			
			AsyncWeiboRunner weiborunner = new AsyncWeiboRunner(weibo);
			postAndWait(weiborunner, url1, weiboparam);    		 
    	}else{
    		BindingBlogAct.actionBindingBlogAct(mContext, 1000000);
    	}
	
		return resultStr;
	}
	
	/** 
     * <p>有图文信息的分享</p> 
     * 
     * @param pr 
     * @return 	  
     * 			分享成功的标识
     * 		                    
     */  
    @Override
	public String shareHasImgInfo(ShareContentBean pr) {
		if(oAuthV2Blog()){					
			WeiboParameters weiboparam = new WeiboParameters();
			String url1 = null; 
			weiboparam.add("source", "YOUR_SINA_APP_KEY");
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String sdDir = sdCardDir.getAbsolutePath();
				// The bean's picture name is resolved inside the main cache folder on external
				// storage, the same folder shareMergoImg reads.
				File f = new File(sdDir + "/" + "welronia/cache/xms/main" + "/" + pr.getPic());
				if (f.exists()) {
					weiboparam.add("pic", sdDir + "/" + "welronia/cache/xms/main" + "/" + pr.getPic());
				}else
				{
					// A missing picture only shows a toast; the post still goes to upload.json
					// without a pic parameter.
					Toast.makeText(mContext, "图片不存在!", Toast.LENGTH_SHORT).show();
				}
				url1 = Weibo.SERVER + "statuses/upload.json";
			} catch (Exception e) {
				url1 = Weibo.SERVER + "statuses/update.json";
			}	

			// Empty content stops the share before any request and returns this message itself
			// instead of resultStr.
			if (pr.getContent().equals("")) {
				Toast.makeText(mContext, "你分享的信息为空!", Toast.LENGTH_SHORT).show();
				return "你分享的信息为空!";
			}
			weiboparam.add("status", pr.getContent());

			Weibo weibo = Weibo.getInstance();
			AccessToken accesstoken = new AccessToken(access_token, "YOUR_SINA_APP_SECRET");
			weibo.setAccessToken(accesstoken);
			weibo.setupConsumerConfig("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
			weiboparam.add("access_token", access_token);

			AsyncWeiboRunner weiborunner = new AsyncWeiboRunner(weibo);
			postAndWait(weiborunner, url1, weiboparam);    		 
		}else{
			BindingBlogAct.actionBindingBlogAct(mContext, 1000000);
		}

		return resultStr;
	}

	/**
	 * 取消新浪微博分享的授权
	 * 
	 * @return 0 取消失败
	 * 		   1 取消成功
	 */
	@Override
	public int cancelOAuthV2Blog() {
		int cancelType = 1;
		try {
			// Returns 1 whenever delete does not throw, including when no row was stored.
			mContext.getContentResolver().delete(DBContent.Blog.CONTENT_URI, "bid=?", new String[] {String.valueOf(1000000)});
		}catch(Exception e){
			cancelType = 0;
		}
		return cancelType;
	}

	/**
	 * Posts and waits for the listener's answer, so that resultStr tells this post's outcome (the
	 * callers run on a background thread).
	 */
	private void postAndWait(AsyncWeiboRunner weiborunner, String url, WeiboParameters weiboparam) {
		// A fresh latch per post, so a count-down from one request cannot release the wait of the
		// next; each callback counts this field down once.
		mRequestDone = new CountDownLatch(1);
		weiborunner.request(mContext, url, weiboparam, "POST", this);
		try {
			// Blocks the calling thread with no timeout; if interrupted, it returns with whatever
			// resultStr holds at that moment.
			mRequestDone.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(String response) {
		// resultStr is written before countDown, so the waiting thread sees the success text once
		// await returns.
		resultStr = mContext.getString(R.string.common_toast_share_sucess, 
				mContext.getString(R.string.common_label_blog_sian_text));
		new ShareFinishTask().execute(mShareId);
		mRequestDone.countDown();
	}

	@Override
	public void onError(WeiboException e) {
		resultStr = e.getMessage();
		mRequestDone.countDown();
	}

	@Override
	public void onIOException(IOException e) {
		// Replaces the exception's own message with a fixed retry message.
		resultStr = "与新浪服务器连接超时,请稍后重试";
		mRequestDone.countDown();
	}
	
	/**
	 * <p>把文字信息生成图片并保存到SD卡</p>
	 * 
	 * @param content
	 * @return 图片路径，失败时为空串
	 */
	private String getSinaWeiboImage(String content) {
		String extStoragePath = "";
		try {
			int i = 15;
			int j = 5;
			ByteArrayInputStream tInputStringStream;
			// Text is encoded with the default charset and read back by a reader using the same
			// default.
			tInputStringStream = new ByteArrayInputStream(content.getBytes());
			TextProperty tp = new TextProperty(WORDNUM,
					new InputStreamReader(tInputStringStream));

			// Height gives 20 pixels to each of the tp.getHeigt() rows; e.g. 3 rows make a 240 by
			// 60 bitmap, with baselines at y 15, 35 and 55 and text starting at x 5.
			Bitmap bitmap = Bitmap.createBitmap(WIDTH, 20 * tp.getHeigt(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			/** 第一步开始画图，主要是画文字* */
			String[] ss = tp.getContext();
			for (int k = 0; k < tp.getHeigt(); k++) {
				// No background is painted, so this bitmap stays transparent behind the default
				// black text, unlike the one from createImageByContent.
				canvas.drawText(ss[k], j, i, paint);
				/** 设置行距* */
				i = i + 20;
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			// Fixed file name, so each call overwrites the previous text image.
			extStoragePath = Environment.getExternalStorageDirectory() + "/welronia/cache/xms/lengthsinawebo.png";

			FileOutputStream out;
			out = new FileOutputStream(new File(extStoragePath));

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extStoragePath;
	}
	
	/**
	 * <p>合成图片</p>
	 * 
	 * @param firstBitmap
	 * @param secondBitmap
	 */
	public String shareMergoImg(String firstBitmap, Bitmap secondBitmap) {
		String extStoragePath = "";
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			String sdDir = sdCardDir.getAbsolutePath();
			// Same main cache folder as shareHasImgInfo(ShareContentBean), so firstBitmap is a
			// file name, not a path.
			String as = sdDir + "/" + "welronia/cache/xms/main" + "/" + firstBitmap;
			File f = new File(as);

			if (f.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(as);
				// secondBitmap, the text image, ends up on top, with the cached picture below it.
				Bitmap bitmap = add2Bitmap(bm, secondBitmap);
				extStoragePath = Environment.getExternalStorageDirectory() + "/welronia/cache/xms/mergoImg.png";
				FileOutputStream out0;
				out0 = new FileOutputStream(new File(extStoragePath));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out0);
				out0.flush();
				out0.close();
			}else
			{
				// The path stays empty in this case, and shareHasImgInfo then treats it as a file
				// that does not exist.
				Toast.makeText(mContext, "图片不存在!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extStoragePath;
	}
	
	/**
	 * 用空间画图片;
	 */
	public static Bitmap createImageByContent(String content) {

		Bitmap bitmap = null;
		try {
			int i = 15;
			int j = 5;
			ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
					content.getBytes());
			TextProperty tp = new TextProperty(WORDNUM, new InputStreamReader(
					tInputStringStream));
			bitmap = Bitmap.createBitmap(WIDTH, 20 * tp.getHeigt(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The white fill gives the text an opaque background; rows use the same layout as
			// getSinaWeiboImage.
			canvas.drawColor(Color.WHITE);
			Paint paint = new Paint();
			/** 第一步开始画图，主要是画文字* */
			String[] ss = tp.getContext();
			for (int k = 0; k < tp.getHeigt(); k++) {
				canvas.drawText(ss[k], j, i, paint);
				i = i + 20;
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 合并图片
	 * 
	 * @param firstBitmap
	 * @param secondBitmap
	 * @return
	 */
	private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
		Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(),
				firstBitmap.getHeight(), firstBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(firstBitmap, new Matrix(), null);
		// The second image is drawn at the origin over the first; the result keeps the first
		// image's size, so any part of the second beyond it is cut off.
		canvas.drawBitmap(secondBitmap, 0, 0, null);
		return bitmap;
	}
	
	/**
	 * 横向排列
	 * 
	 * 2张图片
	 */
	public static Bitmap add2Bitmap_hengxiang(Bitmap first, Bitmap second) {  
		// Places images side by side: e.g. 300 by 200 and 240 by 100 give 540 by 200, with second
		// starting at x 300.
		int width = first.getWidth() + second.getWidth();  
		int height = Math.max(first.getHeight(), second.getHeight());  
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(result);  
		canvas.drawBitmap(first, 0, 0, null);  
		canvas.drawBitmap(second, first.getWidth(), 0, null);  
		return result;  
	}  
	
	public static Bitmap add2Bitmap(Bitmap first, Bitmap second) {
		/**
		 * 生成图片宽度
		 */
		int i ;
		// Width is the wider of the two; both images are drawn from x 0, so the narrower one
		// leaves white on its right.
		if(first.getWidth() > second.getWidth()) {
			i = first.getWidth();
		} else {
			i = second.getWidth();
		}
		/**
		 * 生成图片的高度->第一张图片和第二张图片高度之和
		 */
		int j = first.getHeight() + second.getHeight();
		// Example: first 300 by 200 and second 240 by 100 give a 300 by 300 result, with second at
		// y 0 and first starting at y 100.
		Bitmap result = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		/** 第二张图片绘制在顶部*/
		canvas.drawBitmap(second, 0, 0, null);
		/** 第一张图片绘制在底部*/
		canvas.drawBitmap(first, 0, second.getHeight(), null);

		return result;  
	}

}
