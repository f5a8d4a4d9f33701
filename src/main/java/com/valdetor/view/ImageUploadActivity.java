/*
 * Runs an image upload with no layout of its own. onCreate prepares a progress dialog, copies the
 * reciveObj and reciveFunc intent extras into static fields, publishes itself in instance and then
 * starts the upload through a new ImageUploadSdk. Results from activities launched during the
 * upload are handed back to that same ImageUploadSdk in onActivityResult.
 */
package com.valdetor.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * 上传图片Activity.此Activity启动，即上传图片，无须界面.
 * 
 */
public class ImageUploadActivity extends Activity {
	
	public static ImageUploadActivity instance;

	/** ImageUploadSdk:上传图片操作类. */
	private ImageUploadSdk mImageUploadSdk;
	
	/** 返回成功对象. */
	public static String reciveObj;
    
	/** 返回成功方法. */
	public static String reciveFunc;
	
	/** 展示文本框. */
    public static ProgressDialog proDialog;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	try{
    		proDialog = new ProgressDialog(this);
    	    proDialog.setTitle("修改头像");
    	    proDialog.setMessage("亲，图片上传中，请稍后。。。");
	    	Intent intent =getIntent();
	    	reciveObj = intent.getStringExtra("reciveObj");
	    	reciveFunc= intent.getStringExtra("reciveFunc");
	    	// Set before onImageUpload runs, so instance is already assigned while the upload is
	    	// being started.
	    	instance = this;
	    	onImageUpload();
        } catch (Exception  e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * 开启图片上传.
	 */
	public void onImageUpload() {
		mImageUploadSdk = new ImageUploadSdk();
		mImageUploadSdk.onStartImageUpload(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mImageUploadSdk.onImageUploadResult(requestCode, resultCode, data, this);
	}

}
