/*
 * Gathers string constants that name SDK callbacks and events, grouped by area: login and payment
 * results, update checks, text input, voice, device and battery details, app pause and resume,
 * sharing, photos and free space. Each value is spelled exactly as its field name. The class holds
 * no state and has no methods.
 */
package com.sy4399.hl;

public class SdkUnityFunction {
	
    /*
     * SDK 回调
     * SdkInitSupprotFunction 支持函数
     * LoginComplete / LoginCancel / LoginError 登陆操作
     * LoginOutSuccess 登出操作
     * SdkPaySuccess 支付操作
     * SwitchUserComplete 切换账号
     * SdkInitFailed 初始化错误
     */
	static public final String InvokeCallback 		 	   = "InvokeCallback";
    /**
     * Values keep the spelling of their names, including Supprot, Canel and Flie, so correcting a
     * field's text changes the string itself, not just the Java name.
     */
    static public final String SdkInitSupprotFunction      = "SdkInitSupprotFunction";
    static public final String LoginComplete 	   		   = "LoginComplete";
    static public final String LoginCancel           	   = "LoginCancel";
    static public final String LoginError    	   		   = "LoginError";
    static public final String LoginOutSuccess 	   		   = "LoginOutSuccess";
    static public final String SdkPaySuccess   	 	   	   = "SdkPaySuccess";
    static public final String SwitchUserComplete  	   	   = "SwitchUserComplete";
    static public final String SdkInitFailed       	   	   = "SdkInitFailed";
    static public final String ShowExitDialogFailed        = "ShowExitDialogFailed";
    
    
    static public final String message       	   		   = "message";
    

    /**
     * GetMemoryState and CheckRequestPermission sit outside the commented groups. Nothing in this
     * class links CheckRequestPermission to PermissionsActivity.
     */
    static public final String GetMemoryState              = "GetMemoryState";
    static public final String CheckRequestPermission      = "CheckRequestPermission";

    /*
     * CheckUpdateCallback 检查更新结果
     */
	static public final String CheckUpdateCallback = "CheckUpdateCallback";
    
    /*
     * 输入布局
     * LayoutChange 手机布局变化
     * CommitInput 输入确认
     * CanelInput 输入取消
     * OnInputClick  输入框选中
     */
    static public final String LayoutChange	  			  	  = "LayoutChange";
    static public final String CommitInput	  			  	  = "CommitInput";
    /**
     * Spelled Canel, not Cancel, and the value matches the field exactly.
     */
    static public final String CanelInput	  			  	  = "CanelInput";
    static public final String OnInputClick	              = "OnInputClick";
    

    /*
     * 语音
     * VoiceFlieStr 发语音文件
     * amrFileTime  发语音文件，语音长度
     * VoiceTip 语音提示
     * VoiceMessage 讯息提示
     */
    static public final String VoiceFlieStr	  			  	  = "VoiceFlieStr";
    /**
     * Unlike its neighbours, this name starts in lowercase. The group comment pairs it with
     * VoiceFlieStr as the length of the sent voice file.
     */
    static public final String amrFileTime                   = "amrFileTime";
    static public final String VoiceTip   	     = "VoiceTip";
    static public final String VoiceMessage   	= "VoiceMessage";
    
    
    /*
     * 机器硬件信息
     * DeviceInfo
     * SystemTime
     * NetInfo
     * BatteryState
     */
    static public final String DeviceInfo	  			  	  = "DeviceInfo";
    /**
     * These four device-information names carry no Callback suffix, unlike the share, photo and
     * free-space names below.
     */
    static public final String SystemTime		            = "SystemTime";
    static public final String NetInfo	  			  		  = "NetInfo";
    static public final String BatteryState	  			  = "BatteryState";
    
    

    /*
     * 应用生命周期函数
     * GamePause 应用暂停
     * GameResume 应用恢复
     */
    static public final String GamePause	  		          = "GamePause";
    static public final String GameResume	        	      = "GameResume";
    
    /*
     * Yyb share
     */
    static public final String  YybShareCallback = "YybShareCallback";
    /**
     * A name distinct from YybShareCallback, used for shares that include a photo, as the group
     * label says.
     */
    static public final String  YybShareWithPhotoCallback = "YybShareWithPhotoCallback";
    
    /*
     * PhonePhotoCallback
     */
    static public final String  GetPhonePhotoCallback = "GetPhonePhotoCallback";
    
    /*
     * Web page share
     */
    static public final String  ShareWebPageCallback = "ShareWebPageCallback";
    
    /*
     * free space
     */
    static public final String  GetFreeSpaceCallback = "GetFreeSpaceCallback";
    
}
