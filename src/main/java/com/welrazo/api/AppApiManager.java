/*
 * Acts as a static client for a remote member service: it reads app and item configuration from
 * assets, gathers device details, builds the consent and error dialogs, and exchanges
 * AES-encrypted JSON with the server. Every network call goes through postJson, and a null reply
 * or a missing field drops into each caller's catch, where a fallback value such as -1 is used.
 * The intended order is init, then showAgreementDialog, then callBackFirstStart on the user's
 * answer; loginMember fills the version, banner and notice state that showNoticeOrUpdate later
 * reads. All state is held in static fields, and context and callback must be set by init before
 * any other method runs.
 */
package com.welrazo.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.welrazo.api.callback.ApplicationCallback;
import com.welrazo.api.dto.ItemInfo;
import com.welrazo.api.dto.ServiceInfo;
import com.welrazo.api.gcm.GcmHelper;
import com.welrazo.api.util.AesCipher;
import com.welrazo.api.util.BannerDataTask;
import com.welrazo.api.util.FreeChargeEnterTask;
import com.welrazo.api.util.ServiceDownloadTask;
import com.welrazo.api.util.ServiceLoadTask;
import com.welrazo.api.util.ServiceRemoveTask;
import com.welrazo.api.util.ServiceStatusTask;
import com.welrazo.devstore.DevStore;
import com.welrazo.giftbox.GiftBox;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members; every caller shares one set of member, device and dialog state.
 */
public final class AppApiManager {

  /**
   * Set to true only at the end of init, so if init throws partway through, the next call to init
   * runs the whole setup again.
   */
  public static boolean initialized=false;
	
	  
  private static String appClassName;
  private static TelephonyManager telephonyManager;
  private static WindowManager windowManager;
  private static int screenWidth,screenHeight;
  
  /**
   * Agreement, network-error and privacy dialogs are built once in init; the notice and update
   * dialogs are rebuilt on each call to showNoticeOrUpdate.
   */
  public static AlertDialog agreementDialog;
  public static AlertDialog noticeDialog;
  public static AlertDialog updateDialog;
  public static AlertDialog networkErrorDialog;
  public static AlertDialog privacyDialog;
  public static JSONObject noticeInfo;
  /**
   * Each flag is set to true just before its dialog's show() call, so other code can tell which
   * dialog is in front.
   */
  public static boolean agreementShowing;
	public static boolean noticeShowing;
	public static boolean updateShowing;
	public static boolean networkErrorShowing;
	public static boolean privacyShowing;
	
	
	/**
	 * -1 means no member is known: either the consent flow has not finished or the server request
	 * failed.
	 */
	private static long memberUID;
	private static long serviceUID;
	private static long bannerServiceUID;
	/**
	 * Holds the banner id last reported by the server; showNoticeOrUpdate copies it into
	 * bannerServiceUID and persists it only when the two differ.
	 */
	private static long pendingBannerServiceUID;
	/**
	 * Set from init's argument. It must be an Activity, because init casts it and the dialogs and
	 * startActivity calls depend on it.
	 */
	static Context context;
  private static String  bannerUrl;
  static ApplicationCallback callback;
  
  /**
   * Completes startup directly when no notice was built; when a notice is shown, completion comes
   * later through callBackActionNotice.
   */
  public static void showPendingDialog() {
  	if(noticeDialog!=null) {
  		noticeShowing=true;
  		noticeDialog.show();
  	} else {
  		callback.startApplicationComplete();
  	}
  }
  
  private static String appId;
  private static int appVersion;
  private static int marketCode;
  
  private static long phoneNumber;
	private static String osVersion;
  private static String deviceModel;
	private static String deviceId;
	
  private static int tokenType;
  private static String deviceToken;
	
  /**
   * Keys are boxed Long item ids. itemList holds the same ItemInfo objects in file order, and a
   * repeated id leaves one map entry but two list entries.
   */
  private static HashMap itemMap;
  private static ArrayList itemList;
  
  //에셋의 itemInfo.dat 파일에서 아이템 룩업 정보를 읽음
  private static void loadItemInfo(){
    // Both collections are replaced on every call, so items from an earlier load do not carry
    // over.
    itemMap=new HashMap();
    itemList=new ArrayList();
    try{
      // Each line has six colon-separated fields, sUid:name:type:price:priceType:path. For
      // example, "1001:Gold:0:1.5:2:a.xml" gives ItemInfo(1001, 0, "Gold", 1.5f, 2, "a.xml"); note
      // that the constructor takes type before name.
      DataInputStream in=new DataInputStream(context.getAssets().open("applicationInfo/itemInfo.dat"));
      String line;
      long sUid;
      String name;
	  	int type;
	  	float price;
	  	int priceType;
	  	String placeXmlPath;
      while((line=in.readLine())!=null){
    		sUid=Long.parseLong(line.split(":")[0]);
	    	// DataInputStream.readLine turns each byte into one char, so encoding back to
	    	// ISO-8859-1 recovers the original bytes, which are then decoded as EUC-KR.
	    	name=new String(line.split(":")[1].getBytes("ISO-8859-1"),"EUC-KR");
	    	type=Integer.parseInt(line.split(":")[2]);
	    	price=Float.parseFloat(line.split(":")[3]);
	    	priceType=Integer.parseInt(line.split(":")[4]);
	    	placeXmlPath=line.split(":")[5];
	    	itemMap.put(sUid,new ItemInfo(sUid,type,name,price,priceType,placeXmlPath));
	    	itemList.add(itemMap.get(sUid));
      }
      // A malformed line throws and ends the loop silently; items parsed before that line stay
      // loaded.
      in.close();
    }catch(FileNotFoundException e){
    }catch(IOException e){
    }catch(Exception e){
    }
  }
  


  
  //디바이스에 저장된 파일에서 회원정보를 로드함
  private static void loadSavedInfo(){
    // Reads the key:value lines that saveInfo writes. A missing file leaves the current values,
    // such as the defaults from init, unchanged.
    try{
      FileInputStream ins=context.openFileInput("welrazoAPIInfo.dat");
      DataInputStream in=new DataInputStream(ins);
      String line;
      while((line=in.readLine())!=null){
      	if(line.startsWith("memberUID")) memberUID=Long.parseLong(line.split(":")[1]);
    		if(line.startsWith("currentBannerServiceUID")) bannerServiceUID=Integer.parseInt(line.split(":")[1]);
    		if(line.startsWith("currentBannerURL")) bannerUrl=line.split(":",2)[1];
    		if(line.startsWith("mainActivityName")) mainActivityName=line.split(":")[1];
      }
      in.close();
      ins.close();
    }catch(FileNotFoundException e){
    }catch(IOException e){
    }catch(Exception e){
    }
  }
  
  //디바이스에 회원정보를 파일로 저장 
  private static void saveInfo(){
    // MODE_PRIVATE replaces any earlier file. The presence of this file is also what registerGcm
    // treats as finished consent.
    FileOutputStream outs;
    DataOutputStream out;
    try{
      outs=context.openFileOutput("welrazoAPIInfo.dat",Context.MODE_PRIVATE);
      out=new DataOutputStream(outs);
      out.write(("memberUID:"+Long.toString(memberUID)+"\n").getBytes());
      out.write(("currentBannerServiceUID:"+Long.toString(bannerServiceUID)+"\n").getBytes());
      out.write(("currentBannerURL:"+bannerUrl+"\n").getBytes());
      // This last line has no trailing newline; readLine in loadSavedInfo still returns it at end
      // of stream.
      out.write(("mainActivityName:"+mainActivityName).getBytes());
      out.close();
      outs.close();
    }catch(FileNotFoundException e){
      e.printStackTrace();
    }catch(IOException e){
      e.printStackTrace();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  
  //저장된 정보 파일이 있으면 동의 완료로 보고 정보를 불러온 뒤 GCM 등록을 확인함
  private static void registerGcm(){
  	// Only the existence of the saved-info file is checked here; its contents are read afterwards
  	// by loadSavedInfo.
  	String[] files=context.fileList();
  	boolean isExistWelrazoAPIInfoFile=false;
  	for(int i=0; i<files.length; i++){
  		if("welrazoAPIInfo.dat".equals(files[i])){
  			isExistWelrazoAPIInfoFile=true;
  		}
  	}
  	if(isExistWelrazoAPIInfoFile==false){
  		// With no saved file, showAgreementDialog will show the consent dialog and GCM setup is
  		// skipped for now.
  		agreementPending=true;
  	} else {
  		agreementPending=false;
  		loadSavedInfo();
		int oldVersion = Build.VERSION.SDK_INT;
      	// These checks throw out of the calling method. When called from init, initialized
      	// therefore stays false.
      	if (oldVersion < 8) {
          throw new UnsupportedOperationException(
              "Device must be at least API Level 8 (instead of " + oldVersion + ")");
      	}
      	final PackageManager packageManager = context.getPackageManager();
      	try {
          packageManager.getPackageInfo("com.google.android.gsf", 0);
      	} catch (PackageManager.NameNotFoundException e) {
          	throw new UnsupportedOperationException(
              	"Device does not have package com.google.android.gsf");
      	}
      	GcmHelper.checkDevice(context);
      	String regId = GcmHelper.getRegistrationId(context);
      	// A registration id is requested only when GcmHelper has none stored.
      	if(regId.equals("")){
      		GcmHelper.register(context, "YOUR_GCM_SENDER_ID");
      	}
  	}
  }
  
  
  private static long readPhoneNumber(){
    long phoneNumber;
    try{
      // Removes "+82", then any remaining '+', and parses the rest. For example, "+821012345678"
      // becomes 1012345678, and "01012345678" also gives 1012345678 because the leading zero is
      // lost in the long.
      phoneNumber=Long.parseLong(telephonyManager.getLine1Number().replaceAll("\\+82","").contains("+")?telephonyManager.getLine1Number().replaceAll("\\+82","").replaceAll("\\+",""):telephonyManager.getLine1Number().replaceAll("\\+82",""));
    }catch(Exception e){
      // A null line number, or one that still has non-digits after stripping, ends up here as -1.
      phoneNumber=-1;
      e.printStackTrace();
    }
    return phoneNumber;
  }
  
  /**
   * Needs the context set by init; called before init, context is null and this throws.
   */
  public static void loadUrlInBrowser(String url){
    Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
    context.startActivity(intent);
  }
  
  
  /**
   * Blocks on network I/O, so callers must run off the UI thread. Returns null on any failure,
   * including connection, cipher and JSON errors; callers rely on the resulting
   * NullPointerException to fall into their own catch.
   */
  private static JSONObject postJson(String urlStr,JSONObject jsonValue){
    String line;
    String rtnString="";
    JSONObject transfer=null;
    HttpURLConnection huc=null;
    try{
      URL url=new URL(urlStr);
      huc=(HttpURLConnection)url.openConnection();
      huc.setRequestMethod("POST"); 
      huc.setDoOutput(true);
      huc.setAllowUserInteraction(false);
      huc.setRequestProperty("Content-Type","text/plain");
      DataOutputStream out=new DataOutputStream(huc.getOutputStream());
      // The request body is the AES ciphertext of the JSON text, sent as text/plain; the reply is
      // expected in the same encrypted form.
      out.write(AesCipher.encrypt(jsonValue.toString(),"REPLACE_WITH_KEY").getBytes());
      out.flush();
      InputStream is=huc.getInputStream();
      BufferedReader rd=new BufferedReader(new InputStreamReader(is, "UTF-8"));
      while((line=rd.readLine())!=null){
      	// Lines are joined with '\n' and the result is trimmed before decrypting, so no trailing
      	// newline reaches the cipher.
      	rtnString+=line+"\n";
      }
      rtnString=AesCipher.decrypt(rtnString.trim(),"REPLACE_WITH_KEY");    
      transfer=new JSONObject(rtnString);
      out.close();
      rd.close();
      is.close();
    }catch(Exception e){
    	e.printStackTrace();
    }finally{
    	if(huc!=null) huc.disconnect();
    }
    return transfer;
}
  /**
   * The class name of the Activity given to init; it is persisted by saveInfo and replaced by the
   * saved value when loadSavedInfo runs.
   */
  private static String mainActivityName;
  /**
   * On a later launch where consent is on file with a valid member, this skips the dialog and
   * starts ServiceLoadTask. If the saved member is -1, the file is deleted so the consent flow
   * runs again.
   */
  public static void showAgreementDialog(){
  	if(agreementPending==false){
  		//개인정보 동의 과정이 끝난 후 두번째 이후 실행일 경우
  		if(memberUID!=-1){
  			new ServiceLoadTask(context).execute();
  			return;
  		} else {
  			agreementPending=true;
  			context.deleteFile("welrazoAPIInfo.dat");
  		}
  	} 
  	agreementShowing=true;
  	agreementDialog.show();
  }
  
  /**
   * Registers the device and stores the returned member id. Any failure sets -1, which
   * callBackFirstStart turns into the network-error dialog. The adAgreed value is sent as
   * smsAgreement.
   */
  public static void requestMemberList(int adAgreed){
    try{
      JSONObject transfer=new JSONObject();
      transfer.put("serviceUID",serviceUID);
      transfer.put("ctn",phoneNumber);
      transfer.put("deviceModel",deviceModel);
      transfer.put("deviceID",deviceId);
      transfer.put("currentAppVersion",appVersion);
      transfer.put("osVersion",osVersion);
      transfer.put("smsAgreement",adAgreed);
      JSONObject rtnJson=postJson("http://api.company.example/memberListC.api",transfer);
      memberUID=rtnJson.getLong("memberUID");
    }catch(Exception e){
    	memberUID=-1;
    	e.printStackTrace();
    }
  }
  
  /**
   * The server's reply is ignored, and failures are only printed.
   */
  public static void logPublicAction(int actionType,long planSUid,int actionResult){
  	try{
  		JSONObject transfer=new JSONObject();
  		transfer.put("memberUID",memberUID);
  		transfer.put("serviceUID",serviceUID);
  		transfer.put("actionType",actionType);
  		transfer.put("reference",planSUid);
  		transfer.put("actionResult",actionResult);
  		postJson("http://api.company.example/publicActionLogC.api",transfer);
  	}catch(Exception e){
  		e.printStackTrace();
  	}
  }
  
  
  private static long pendingOrderNo;
  /**
   * Stores the item id where getPendingOrderNo can read it, then passes it to ServiceStatusTask.
   */
  public static void requestOrder(long itemUID){
    pendingOrderNo=itemUID;
    new ServiceStatusTask().execute(new Long[]{pendingOrderNo});
  }
  
  private static long pendingBillNo;
  /**
   * Price and price type come from itemMap, so an id that is not in the catalog throws a
   * NullPointerException and returns -1. The server's orderNo is returned, or -1 on any failure.
   */
  public static long requestBillLog(long serviceItemUId){
    long orderNo;
    try{
      JSONObject transfer=new JSONObject();
      transfer.put("memberUID",memberUID);
      transfer.put("serviceUID",serviceUID);
      transfer.put("itemUID",serviceItemUId);
	  transfer.put("itemPrice",((ItemInfo)itemMap.get(serviceItemUId)).getPrice());
	  transfer.put("priceType",((ItemInfo)itemMap.get(serviceItemUId)).getPriceType());
      JSONObject rtnJson=postJson("http://api.company.example/billLogC.api",transfer);
      orderNo=rtnJson.getLong("orderNo");
    }catch(Exception e){
    	orderNo=-1;
    	e.printStackTrace();
    }
    return orderNo;
  }
  
  /**
   * -1 is the failure value from requestBillLog, so nothing is sent for it.
   */
  public static void confirmBill(long orderNo){
    if(orderNo!=-1){
      try{
        JSONObject transfer=new JSONObject();
        transfer.put("memberUID",memberUID);
        transfer.put("orderNo",orderNo);
        transfer.put("isRequireReceiptAuth",false);
        // On Android, JSONObject.put with a null value removes the key, so receipt_Data is left
        // out of the request body.
        transfer.put("receipt_Data",null);
        postJson("http://api.company.example/billLogU.api",transfer);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * "none" is the default from init, meaning there is no banner; a saved or server URL replaces
   * it.
   */
  public static void loadBanner(){
  	if(bannerServiceUID!=-1&&bannerUrl!=null&&bannerUrl.length()>0&&!"none".equals(bannerUrl)){
  		new ServiceDownloadTask(context,bannerServiceUID,bannerUrl).execute();
  	} else {
  		// logToast has an empty body, so this case is silent.
  		logToast("Banner is Not Exist");
  	}
  }
  
  public static void callBackActionBanner(String url){
  	loadUrlInBrowser(url);
  }

  /**
   * Clears the notice flag, optionally opens the URL, and always completes startup.
   */
  public static void callBackActionNotice(long idx,String url,boolean redirect){
  	noticeShowing=false;
  	if(redirect) loadUrlInBrowser(url);
	callback.startApplicationComplete();
  }
  
  /**
   * memberUID is checked first, so a failed registration shows the network-error dialog even if
   * the user agreed.
   */
  public static void callBackFirstStart(boolean agreed){
	agreementShowing=false;
	if(memberUID==-1){
		networkErrorShowing=true;
		networkErrorDialog.show();
	} else if(agreed){
		// saveInfo must run before registerGcm: registerGcm treats the saved file as proof of
		// consent. Without it, agreementPending would go back to true and GCM registration would
		// be skipped.
		saveInfo();
		registerGcm();
		new ServiceLoadTask(context).execute();
	} else {
		privacyShowing=true;
		privacyDialog.show();
	}
  }
  
  
  public static void saveBannerImage(byte[] data){
  	FileOutputStream out;
  	try{
  		// Null or empty data writes nothing, so any earlier bannerImage.png stays in place.
  		if(data!=null&&data.length>0){
  			out=context.openFileOutput("bannerImage.png",Context.MODE_PRIVATE);
  			out.write(data);
  			out.close();
  		}
  	}catch(FileNotFoundException e){
  		e.printStackTrace();
  	}catch(IOException e){
  		e.printStackTrace();
  	}
  }
  
  public static void runBillLogTask(){
  	// pendingBillNo starts at -1 in init and changes only through callBackBillLog.
  	if(pendingBillNo!=-1) new ServiceRemoveTask().execute(new Long[]{pendingBillNo});
  }
  
	public static void callBackBillLog(long orderNo){
		pendingBillNo=orderNo;
	}
	
  /**
   * Returns true only when the server replies with sp_rtn equal to 0; a network or parse failure
   * returns false.
   */
  public static boolean promotionLog(long promotionInfoIdx){
    try{
      JSONObject transfer=new JSONObject();
      transfer.put("memberUID",memberUID);
      transfer.put("serviceUID",serviceUID);
      transfer.put("promotionInfoIdx",promotionInfoIdx);
      JSONObject rtnJson=postJson("http://api.company.example/promotionLogCU.api",transfer);
      return rtnJson.getInt("sp_rtn")==0;
    }catch(Exception e){
      e.printStackTrace();
    }
    return false;
  }
  
  public static boolean giftLog(long giftLogIdx,long itemUID, int itemEa){
    try{
      JSONObject transfer=new JSONObject();
      transfer.put("memberUID",memberUID);
      transfer.put("serviceUID",serviceUID);
      transfer.put("itemUID",itemUID);
      transfer.put("itemEA",itemEa);
      transfer.put("giftIdx",giftLogIdx);
      JSONObject rtnJson=postJson("http://api.company.example/giftLogU.api",transfer);
      return rtnJson.getInt("sp_rtn")==0;
    }catch(Exception e){
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Package-private, so other classes in this package can read the update URL set by loginMember.
   */
  static String updateUrl;
  private static boolean appUpToDate;
  private static int lastAppVersion;
  private static int giftCount;
  private static boolean freeChargePending;
  private static boolean agreementPending;
  private static boolean started;
	
	/**
	 * Runs only once. Order matters: context is set before the asset reads, the defaults
	 * (memberUID -1, banner "none") are set before registerGcm may overwrite them from the saved
	 * file, and the dialogs are built before any show call.
	 */
	public static void init(Context cont,ApplicationCallback callback){
		if(!initialized){
			context=cont;
			AppApiManager.callback=callback;
			appClassName=cont.getClass().getName();
			
			
			telephonyManager=(TelephonyManager)cont.getSystemService(Context.TELEPHONY_SERVICE);
	  	windowManager=(WindowManager)cont.getSystemService(Context.WINDOW_SERVICE);
	  	screenWidth=windowManager.getDefaultDisplay().getWidth();
	  	screenHeight=windowManager.getDefaultDisplay().getHeight();
			
			memberUID=-1;
	    bannerServiceUID=-1;
	    bannerUrl="none";
	    // Throws ClassCastException if the context passed in is not an Activity.
	    mainActivityName=((Activity)cont).getClass().getName();
	    
	    
			appId=null;
			serviceUID=-1;
			appVersion=-1;
			marketCode=-1;

	    try{
	      // Keys are matched by prefix. A missing or unreadable file leaves the -1 and null
	      // defaults set above.
	      DataInputStream in=new DataInputStream(context.getAssets().open("applicationInfo/applicationInfo.dat"));
	      String line;
	      while((line=in.readLine())!=null){
	      	if(line.startsWith("serviceUID")){
	      		serviceUID=Long.parseLong(line.split(":")[1]);
	      	} else if(line.startsWith("appVersion")){
	      		appVersion=Integer.parseInt(line.split(":")[1]);
	      	} else if(line.startsWith("appID")){
	      		appId=line.split(":")[1];
	      	} else if(line.startsWith("marketCode")){
	      		marketCode=Integer.parseInt(line.split(":")[1]);
	      	}
	      }
	      in.close();
	    }catch(FileNotFoundException e){
	    }catch(IOException e){
	    }catch(Exception e){
	    }
	    
	    // Cleared first so that, if loadItemInfo fails before creating the collections, the
	    // getters return null rather than stale data.
	    itemMap=null;
	    itemList=null;
	    loadItemInfo();
	    
	    phoneNumber=readPhoneNumber();
	    osVersion=Build.VERSION.RELEASE;
	    deviceModel=Build.MODEL;
	    deviceId=telephonyManager.getDeviceId();
	    
	    tokenType=0;
	    deviceToken=null;
	    pendingOrderNo=-1;	  
	    pendingBillNo=-1;
	    
	    // Equal to appVersion until loginMember reports the server's version, so the app counts as
	    // up to date by default.
	    lastAppVersion=appVersion;
	    // Copied before registerGcm loads the saved file, so both values are -1 at this point.
	    pendingBannerServiceUID=bannerServiceUID;
	    updateUrl=null;
	    appUpToDate=true;
	    freeChargePending=false;
	    giftCount=0;
	    
	    // A default only: registerGcm, called at the end of init, sets this to false when the
	    // saved-info file exists.
	    agreementPending=true;
	    started=false;
	    
	    AlertDialog.Builder agreementDialogBuilder=new AlertDialog.Builder(context);
			agreementDialogBuilder.setTitle("개인정보 수집 및 이용 안내");
			agreementDialogBuilder.setMessage("1. 수집회사 및 연락처"+"\n\n    - 회사명 : (주)예시컴퍼니 "+"\n    - 연락처 : 070-0000-0000"+"\n    ※   상담시간 : 월요일~금요일(11:00~17:00), 토/일/공휴일 휴무"+"\n    ※   점심시간 (13:00~14:00)은 전화상담 불가"+"\n \t\t\t\t\t  "+"\n 2. 수집하는 개인정보 항목 및 수집방법\n\n      회사는 원활한 고객상담 .각종 서비스 제공, 데이터 통계 등을 위해 아래와 같은 개인정보를 수집하고 있습니다 \n      "+"\n     가. 수집항목 \n      이용자의 휴대전화번호, 게임 이용기록, 접속 로그 및 인증일자, 결제기록, 게임버전, 통신사정보, 단말기 정보(모델명, 가용 메모리 및 파일사이즈, OS버전, 기기고유번호), 이용자의 전화기 주소록 내에 저장된 제3자의 전화번호와 이용자가 입력한 E-MAIL"+"\n      "+"\n      나. 개인정보 수집방법"+"\n      회사는 게임 구매 후 최초 실행 시, 게임 이용 중, 네트워크 접속 시 개인정보를 수집하며 일부 개인정보는 특정 서비스에 가입 할 경우에만 수집합니다."+"\n\n      3. 개인정보의 수집 및 이용목적"+"\n\n      회사는 수집한 개인정보를 다음의 목적을 위해 고지한 범위 내에서 사용 및 활용하며, 원칙적으로 이용자의 사전 동의 없이는 동 범위를 초과하여 이용하거나 이용자의 개인정보를 외부에 공개하지 않습니다. (단 이용자가 사전에 개인정보 공개에 대하여 동의한 경우와 법령의 규정에 의거하거나, 수사 목적으로 법령에 정해진 절차와 방법에 따라 수사기관의 요구가 있는 경우에는 외부에 공개 합니다.)"+"\n"+"\n  가. 콘텐츠 제공, 특정 맞춤 서비스 제공, 정식구매인증, 구매 및 요금 결제"+"\n   나. 고객 서비스 이용에 따른 본인확인, 개인식별, 불량 고객의 부정 이용방지와 비인가 사용방지, 인증 의사 확인, 분쟁 조정을 위한 기록보존, 불만처리 등 민원처리, 고지사항 전달"+"\n   다. 신규 서비스 개발, 통계학적 특성에 따른 서비스 제공 및 광고 게재, 서비스의 유효성 확인, 이벤트 및 광고성 정보 제공 및 참여기회 제공, 접속빈도 파악, 고객의 서비스이용에 대한 통계"+"\n   라. 게임에 따라서 자동친구 등록 및 친구추천등과 같은 기능을 제공하기 위하여 이용자의 전화기 내의 전화번호부에 저장되어 있는 제3자의 전화번호를 수집할 수 있습니다."+"\n      "+"\n 4. 개인정보의 보유 및 이용기간 "+"\n\n      원칙적으로, 개인정보 수집 및 이용목적이 달성된 후에는 해당 정보를 지체 없이 파기합니다."+" \n      단, 관계법령의 규정에 의하여 보존할 필요가 있는 경우 회사는 아래와 같이 관계법령에서 정한 일정한 기간 동안 개인정보를 보관합니다."+" \n      "+"\n      가. 보존 항목"+"\n      회사는 \"2. 수집하는 개인정보 항목 및 수집방법\" 중 \"가. 수집항목\"의 내용 모두를 보존 합니다."+"\n      "+"\n      나. 관계법령에 의한 정보보유 사유"+"\n      상법, 전자상거래 등에서의 소비자보호에 관한 법률 등 관계법령의 규정에 의하여 보존할 필요가 있는 경우 회사는 관계법령에서 정한 일정한 기간 동안 고객 정보를 보관합니다."+" \n      이 경우 회사는 보관하는 정보를 그 보관의 목적으로만 이용하며 보존기간은 아래와 같습니다."+"\n      "+"\n      계약 또는 청약철회 등에 관한 기록"+"\n      보존 이유 : 전자상거래 등에서의 소비자보호에 관한 법률 "+"\n      보존 기간 : 5년 "+"\n      대금결제 및 재화 등의 공급에 관한 기록 "+"\n      보존 이유 : 전자상거래 등에서의 소비자보호에 관한 법률 "+"\n      보존 기간 : 5년 "+"\n      소비자의 불만 또는 분쟁처리에 관한 기록 "+"\n      보존 이유 : 전자상거래 등에서의 소비자보호에 관한 법률 "+"\n      보존 기간 : 3년 "+"\n      방문에 관한 기록 "+"\n      보존 이유 : 통신비밀보호법 "+"\n      보존 기간 : 3개월"+"\n \t\t\t\t\t다. 수신거부"+"\n      고객은 언제라도 회사로부터 정보 또는 광고의 수신을 거부할 수 있습니다."+"\n      회사의 개인정보 정책에 대하여 궁금하신 점이 있다면 "+"\n      info@company.example으로 연락주시기 바랍니다. "+"\n \t\t\t\t\t   "+"\n 5. 개인정보 자동 수집 장치의 설치/운영에 관한 사항 "+"\n\n     회사는 원활한 게임 서비스 이용을 위하여 이용자가 게임을 실행 할 경우 기기식별번호 (디바이스 아이디 또는 IMEI)를  자동으로 수집합니다."+"\n     이용자가 기기식별번호를 자동으로 수집하는 것을 거부하는 경우 게임을 이용할 수 없습니다."+"\n     또한 게임에따라 계정정보 생성 및 친구자동등록이나 친구추천 등의 기본기능을 제공하기 위하여 이용자의 전화기 내의 전화번호부에 저장되어 있는 제3자의 전화번호를 자동으로 수집될 수 있습니다."+"\n     위의 서비스 이용에 있어 이용자의 전화기 내의 전화번호부에 저장되어 있는 제3자들의 전화번호를 회사가 수집, 이용하는 것을 거부하는  이용자는 \"설정\" 메뉴에서 \"자동친구등록\" 기능을 비활성화하는 방법으로 수집을 거부할 수 있습니다."+"\n     다만, 이 경우 서비스 중 특정 기능이 제대로 작동하지 않을 수 있습니다."+"\n      "+"\n6. 제한 "+"\n\n     고객은 서비스 이용에 있어 다음과 같은 행위를 하여서는 안됩니다."+"\n     (1)관련 법령, 회사의 정책 또는 제3자의 권리를 위한 또는 침해하는 행위."+"\n     (2)회사의 업무나 시스템에 악영향을 미칠 수 있는 행위."+"\n     (3)회사의 동의없이 콘텐츠를 불법으로 복제, 수정, 배포, 판매하는 행위."+"\n      고객이 서비스 이용과 관련하여 이 약관에서 정한 사항을 위반하거나 프로그램등을 이용하여 게임 데이터를 조작, 아이템의 부정생성등의 부정행위를 하는 경우, 이용이 제한될 수 있습니다. 또한 중대한 부정행위의 경우에는 관계법에 의거 처벌받으실 수 있음을 알려드립니다."+"\n      "+"\n   ");
			agreementDialogBuilder.setIcon(context.getApplicationInfo().icon);
			AgreeListener agreeListener=new AgreeListener();
			DisagreeListener disagreeListener=new DisagreeListener();
			agreementDialogBuilder.setPositiveButton("동의함",agreeListener);
			agreementDialogBuilder.setNegativeButton("동의하지않음",disagreeListener);
			// The dialog cannot be dismissed with Back; one of its buttons must be pressed.
			agreementDialogBuilder.setCancelable(false);//Back키 비활성.
			agreementDialog=agreementDialogBuilder.create();  
			
			
			noticeDialog=null;
			updateDialog=null;
			
	  	AlertDialog.Builder networkErrorDialogBuilder=new AlertDialog.Builder(context);
			networkErrorDialogBuilder.setTitle("네트워크 연결 오류");
			networkErrorDialogBuilder.setMessage("네트워크 연결을 확인후,\n어플리케이션을 다시시작해주세요.");
			networkErrorDialogBuilder.setIcon(context.getApplicationInfo().icon);
			networkErrorDialogBuilder.setPositiveButton("확인",new NetworkErrorListener());
			networkErrorDialogBuilder.setCancelable(false);//Back키 비활성.
			networkErrorDialog=networkErrorDialogBuilder.create();
			
			
			AlertDialog.Builder privacyDialogBuilder=new AlertDialog.Builder(context);
			privacyDialogBuilder.setTitle("개인정보 수집 및 이용 안내");
			privacyDialogBuilder.setMessage("게임을 진행하기 위해서는\n[개인정보 수집 및 이용 안내]에 대한,\n동의가 필요합니다. ");
			
			privacyDialogBuilder.setIcon(context.getApplicationInfo().icon);
			privacyDialogBuilder.setPositiveButton("확인",new PrivacyListener());
			privacyDialogBuilder.setCancelable(false);//Back키 비활성.
			privacyDialog=privacyDialogBuilder.create();
			
	    noticeInfo=null;
	    
			agreementShowing=false;
	  	noticeShowing=false;
			updateShowing=false;
			networkErrorShowing=false;
			privacyShowing=false;
			
			NotificationManager notificationManager = (NotificationManager)cont.getSystemService(Context.NOTIFICATION_SERVICE);
			// Cancels any notification this app posted under that fixed id.
			notificationManager.cancel(19821020);
			// Called last so that all fields and dialogs exist. Its UnsupportedOperationException
			// leaves initialized false.
			registerGcm();
			
			
			initialized=true;
		}
	}
  
  // 메시지는 표시하지 않음
  private static void logToast(String msg){
  }
	

  
  /**
   * Hands over to showPendingDialog, which shows a built notice or completes startup.
   */
  public static void onAgreed(){
  	showPendingDialog();
  }
  
  private static boolean isPackageInstalled(String packageName){
    PackageManager pm=context.getPackageManager();
    boolean exist=false;
    try{
      // A missing package throws NameNotFoundException, which is caught, so the method returns
      // false.
      if(pm.getPackageInfo(packageName,0)!=null){
        exist=true;
      }
    }catch(Exception e){
    }
    return exist;
  }
  
  
  public static void pushToken(String token){
    // A token is sent only once a member exists; earlier tokens are neither stored nor sent.
    if(memberUID!=-1){
      deviceToken=token;
      try{
        JSONObject transfer=new JSONObject();
        transfer.put("serviceUID",serviceUID);
        transfer.put("memberUID",memberUID);
        transfer.put("tokenType",tokenType);
        transfer.put("deviceToken",token);
        postJson("http://api.company.example/pushTokenCU.api",transfer);  
      }catch(Exception e){
    	  e.printStackTrace();
      }
    }
  }
  
  
  public static ApplicationCallback getCallback(){
  	return callback;
  }
  
  public static long getMemberUID(){
  	return memberUID;
  }
  
  public static long getServiceUID(){
  	return serviceUID;
  } 
  
  public static int getMarketCode(){
  	return marketCode;
  } 
  
  public static HashMap getItemMap(){
    return itemMap;
  }
  
  public static ArrayList getItemList(){
  	return itemList;
  }
  
  public static long getPendingOrderNo(){
    return pendingOrderNo;
  }

  public static boolean isAppUpToDate(){
  	return appUpToDate;
  }
  
  public static boolean hasFreeChargePending(){
  	return freeChargePending;
  }
  
  public static int getGiftCount(){
  	return giftCount;
  }
  
  /**
   * Has no lower bound, so repeated calls can make the count negative.
   */
  public static void decrementGiftCount(){
  	giftCount--;
  }
  
	public static boolean isAgreementPending() {
		return agreementPending;
	}
  
  public static boolean isStarted(){
  	return started;
  }
  
  public static void openDevStore(){
  	Intent intent=new Intent(context,DevStore.class);
  	context.startActivity(intent);
  }
  
  
  public static void unregisterGcm(){
	  GcmHelper.unregister(context);
  }

  
  public static void pushGiftCunt(){
  	// Both gates must pass: consent must be finished and showNoticeOrUpdate must have set started.
  	// The messages for each case go to logToast.
  	if(agreementPending==true){
  		logToast("please call after loadAgreement(), access Denied");
  	} else if(started==true){ 
  		Intent intent=new Intent(context,GiftBox.class);
  	  	context.startActivity(intent);
	} else {
  		logToast("please call after startApplication(), access Denied");
  	}
  }
  
  public static void runFreeChargeCU(){
  	if(agreementPending==true){
  		logToast("please call after loadAgreement(), access Denied");
  	} else if(started==true){
  		new FreeChargeEnterTask(context).execute();
  	} else {
  		logToast("please call after startApplication(), access Denied");
  	}
  }
  
  
  /**
   * When the server's version differs, only the update dialog is shown. Otherwise a notice is
   * built from noticeInfo and the banner state is settled before showPendingDialog. started is set
   * on both paths.
   */
  public static void showNoticeOrUpdate(){
	  if(appUpToDate==false){
	  	updateDialog=null;
	  	AlertDialog.Builder updateDialogBuilder=new AlertDialog.Builder(context);
			updateDialogBuilder.setIcon(context.getApplicationInfo().icon);
			updateDialogBuilder.setCancelable(false);
			updateDialogBuilder.setTitle("업데이트");
			updateDialogBuilder.setMessage("어플리케이션이 업데이트 되었습니다.\n업데이트를 진행해 주세요.");
			updateDialogBuilder.setPositiveButton("확인",new UpdateOkListener());
			updateDialog=updateDialogBuilder.create();
	   	if(updateDialog!=null){
	   		updateShowing=true;
	   		updateDialog.show();
	   	}else{
	   		android.os.Process.killProcess(android.os.Process.myPid());
	   	}
	  }else{
		noticeDialog=null;			
	  	if(noticeInfo!=null){
	  		try{
	    		long dialogIdx=noticeInfo.getLong("idx");
	    	  	String noticeTitle=noticeInfo.getString("noticeTitle");
	    	  	String noticeMessage=noticeInfo.getString("noticeMessage");
	    	  	// buttonType 0 gives a single OK button and 1 gives action and cancel buttons; any
	    	  	// other value gives a dialog with no buttons.
	    	  	int buttonType=noticeInfo.getInt("buttonType");
	    	  	String b1Text=noticeInfo.getString("actionButtonName");
	    	  	String b1Url=noticeInfo.getString("actionButtonURL");
	    	  	String b2Text=noticeInfo.getString("cancelButtonName");
	    		AlertDialog.Builder noticeDialogBuilder=new AlertDialog.Builder(context);
	  			noticeDialogBuilder.setCancelable(false);
	  			noticeDialogBuilder.setTitle(noticeTitle);
	  			noticeDialogBuilder.setMessage(noticeMessage);
	  			noticeDialogBuilder.setIcon(context.getApplicationInfo().icon);
	  			if(buttonType==0){
	  				noticeDialogBuilder.setPositiveButton(b1Text,new NoticeOkListener());
	  			}else if(buttonType==1){
	  				NoticeActionListener actionListener=new NoticeActionListener(dialogIdx,b1Url);
	  				NoticeCancelListener cancelListener=new NoticeCancelListener(dialogIdx);
	  				noticeDialogBuilder.setPositiveButton(b1Text,actionListener);
	  				noticeDialogBuilder.setNegativeButton(b2Text,cancelListener);
	  			}
	  			noticeDialog=noticeDialogBuilder.create();
	  		}catch(JSONException e){
	    		e.printStackTrace();
	    		// A notice missing any expected key is dropped, and startup then continues as if
	    		// there were no notice.
	    		noticeDialog=null;
	    	}
	  	}
	  	// Example: saved banner 5, server banner 7 gives bannerServiceUID 7, which is saved, and
	  	// BannerDataTask runs. A server value of -1 deletes the cached image instead.
	  	if(bannerServiceUID!=pendingBannerServiceUID){
	  		bannerServiceUID=pendingBannerServiceUID;
	  		saveInfo();
	  		if(pendingBannerServiceUID!=-1){
	  			// showPendingDialog is not called on this branch.
	  			new BannerDataTask(context).execute();
	  		}else{
	  			context.deleteFile("bannerImage.png");
	  			showPendingDialog();
	  		}	
	  	}else{
  			showPendingDialog();
	  	}
  	}
	started=true;
	
  }
	
	/**
	 * Checks which of the server-listed packages are installed and reports their ids in a second
	 * request. The same transfer object is reused, so that request still carries serviceUID and
	 * memberUID.
	 */
	public static void loadDevStore(){
		try{
			JSONObject transfer=new JSONObject();
			transfer.put("serviceUID",serviceUID);
			transfer.put("memberUID",memberUID);
			JSONObject rtnJson=postJson("http://api.company.example/preLoadDevStore.api",transfer);
			ArrayList promotionLogList=new ArrayList();
			ArrayList currentServiceInfoList=new ArrayList();
			JSONArray promotionLogJson=rtnJson.getJSONArray("promotionLogList");
			JSONArray currentServiceInfoJson=rtnJson.getJSONArray("currentServiceInfoList");
			for(int i=0; i<promotionLogJson.length(); i++){
				JSONObject promotionLogItem=promotionLogJson.getJSONObject(i);
				ServiceInfo siDto=new ServiceInfo();
				siDto.setServiceUID(promotionLogItem.getLong("serviceUID"));
				siDto.setPackageName(promotionLogItem.getString("packageName"));
				siDto.setInstalled(isPackageInstalled(siDto.getPackageName())?1:0);
				promotionLogList.add(siDto);
				
			}
			for(int i=0; i<currentServiceInfoJson.length(); i++){
				JSONObject currentServiceInfoItem=currentServiceInfoJson.getJSONObject(i);
				ServiceInfo siDto=new ServiceInfo();
				siDto.setServiceUID(currentServiceInfoItem.getLong("serviceUID"));
				siDto.setPackageName(currentServiceInfoItem.getString("packageName"));
				siDto.setInstalled(isPackageInstalled(siDto.getPackageName())?1:0);
				currentServiceInfoList.add(siDto);
			}
			String targetServiceUIDStr="";
			int matchCount=0;
			for(int i=0; i<promotionLogList.size(); i++){
				if(((ServiceInfo)promotionLogList.get(i)).getInstalled()==1){
					// Ids are joined with a leading ':'. For installed ids 11 and 14 this gives
					// ":11:14", and substring(1) then sends "11:14".
					targetServiceUIDStr+=":"+(((ServiceInfo)promotionLogList.get(i)).getServiceUID());
					matchCount++;
				}
			}
			// The key is added only when at least one package is installed, so an empty string is
			// never sent.
			if(matchCount>0){
				transfer.put("targetServiceUIDStr",targetServiceUIDStr.substring(1));
			}
			String currentServiceInfoListStr="";
			matchCount=0;
			for(int i=0; i<currentServiceInfoList.size(); i++){
				if(((ServiceInfo)currentServiceInfoList.get(i)).getInstalled()==1){
					currentServiceInfoListStr+=":"+(((ServiceInfo)currentServiceInfoList.get(i)).getServiceUID());
					matchCount++;
				}
			}
			if(matchCount>0){
				transfer.put("currentServiceInfoListStr",currentServiceInfoListStr.substring(1));
			}
			postJson("http://api.company.example/loadDevStore.api",transfer);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loginMember(){
		// With no member, no request is made and the defaults are set: no notice, no update, and
		// no banner change.
		if(memberUID==-1){ 
			bannerServiceUID=pendingBannerServiceUID;
			noticeInfo=null;
			appUpToDate=true;
		}else{
			try{
				JSONObject transfer=new JSONObject();
				transfer.put("serviceUID",serviceUID);
				transfer.put("memberUID",memberUID);
				JSONObject rtnJson=postJson("http://api.company.example/preMemberLogin.api",transfer);
				ArrayList promotionLogList=new ArrayList();
				ArrayList currentServiceInfoList=new ArrayList();
				JSONArray promotionLogJson=rtnJson.getJSONArray("promotionLogList");
				JSONArray currentServiceInfoJson=rtnJson.getJSONArray("currentServiceInfoList");
				for(int i=0; i<promotionLogJson.length(); i++){
					JSONObject promotionLogItem=promotionLogJson.getJSONObject(i);
					ServiceInfo siDto=new ServiceInfo();
					siDto.setServiceUID(promotionLogItem.getLong("serviceUID"));
					siDto.setPackageName(promotionLogItem.getString("packageName"));
					siDto.setInstalled(isPackageInstalled(siDto.getPackageName())?1:0);
					promotionLogList.add(siDto);
				}
				for(int i=0; i<currentServiceInfoJson.length(); i++){
					JSONObject currentServiceInfoItem=currentServiceInfoJson.getJSONObject(i);
					ServiceInfo siDto=new ServiceInfo();
					siDto.setServiceUID(currentServiceInfoItem.getLong("serviceUID"));
					siDto.setPackageName(currentServiceInfoItem.getString("packageName"));
					siDto.setInstalled(isPackageInstalled(siDto.getPackageName())?1:0);
					currentServiceInfoList.add(siDto);
				}
				String targetServiceUIDStr="";
				int matchCount=0;
				for(int i=0; i<promotionLogList.size(); i++){
					if(((ServiceInfo)promotionLogList.get(i)).getInstalled()==1){
						targetServiceUIDStr+=":"+(((ServiceInfo)promotionLogList.get(i)).getServiceUID());
						matchCount++;
					}
				}
				if(matchCount>0){
					transfer.put("targetServiceUIDStr",targetServiceUIDStr.substring(1));
				}
				String currentServiceInfoListStr="";
				matchCount=0;
				for(int i=0; i<currentServiceInfoList.size(); i++){
					if(((ServiceInfo)currentServiceInfoList.get(i)).getInstalled()==1){
						currentServiceInfoListStr+=":"+(((ServiceInfo)currentServiceInfoList.get(i)).getServiceUID());
						matchCount++;
					}
				}
				if(matchCount>0){
					transfer.put("currentServiceInfoListStr",currentServiceInfoListStr.substring(1));
				}
				transfer.put("currentAppVersion",appVersion);
				// Sends the same installed-id strings as loadDevStore, plus the local app version.
				rtnJson=postJson("http://api.company.example/memberLogin.api",transfer);
				// Any nonzero reward count means a free charge is waiting.
				freeChargePending=rtnJson.getInt("promotionRewardCount")!=0;
				lastAppVersion=rtnJson.getInt("currentAppVersion");
				// For example, server 12 against local 11 gives false, so showNoticeOrUpdate shows
				// the update dialog.
				appUpToDate=lastAppVersion==appVersion;
				updateUrl=rtnJson.getString("currentServerAppVersionUpdateURL");
				pendingBannerServiceUID=rtnJson.getInt("currentBannerServiceUID");
				bannerUrl=rtnJson.getString("currentBannerURL");
				giftCount=rtnJson.getInt("countOfGift");
				// A missing noticeInfo key throws here, and fields assigned above keep their new
				// values, because the catch resets only the banner, notice and update state.
				noticeInfo=rtnJson.getJSONObject("noticeInfo");
			}catch(Exception e){
				// On any failure, the current banner is set to the pending value, there is no
				// notice and no update, and startup can still complete.
				bannerServiceUID=pendingBannerServiceUID;
				noticeInfo=null;
				appUpToDate=true;
				e.printStackTrace();
			}
		}
	}
	
}
