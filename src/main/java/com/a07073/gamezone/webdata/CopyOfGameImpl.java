/*
 * Maps numeric page type codes to list or detail requests on the android JSON endpoint and returns
 * the raw JSON string each request yields. Every fetch builds a query URL from an action name plus
 * a type or id, then hands it to HttpClientConn.postByPage together with pageCode; nothing is
 * parsed or cached here. getData is the entry point: it picks a method by code, and subjectInfo
 * may in turn delegate to xinyou. The class has no fields, so calls share no state and can come in
 * any order.
 */
package com.a07073.gamezone.webdata;

import android.content.Context;
import android.util.Log;

import com.a07073.android.net.HttpClientConn;

public class CopyOfGameImpl {

	
	/**
	 * Takes no type or id, so pageCode is the only thing that varies between calls.
	 */
	public String everydayList ( Context mContext ,int pageCode ) {
		String url= "http://i.07073.com/android/index.php?&con=json&action=showMryjLb";
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

		return json;
	}
	public String xinyou ( Context mContext ,int pageCode,int type ) {
		
		String url= "http://i.07073.com/android/index.php?&con=json&action=showZtZx" + "&type=" + type ;
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

		return json;
	}
	/**
	 * 查看新游专题详情好
	 * @param mContext  
	 * @param pageCode
	 * @param type  1新游id，2礼包，3新手
	 * @return
	 */
	public String subjectInfo ( Context mContext ,int pageCode,int type ,int st_id ) {
		Log.i("gameimpl", "st_id:" + st_id);
		String json ="";
		// An st_id of 0 means no specific subject was chosen, so the call falls back to xinyou
		// with the same type; any other value fetches that subject's content by id.
		if ( st_id == 0 ){
			json = xinyou ( mContext,pageCode,type);
		}else{ 
			String url= "http://i.07073.com/android/index.php?&con=json&action=showZtNr&st_id=" +st_id;
			json = HttpClientConn. postByPage(mContext, pageCode, url ) ;
		}
		return json;
	}
	/**
	 * 查看新游专题
	 * @param pageCode
	 * @param type 1新游、2礼包、3新手
	 * @return
	 */
	public String xinyouHistory ( Context mContext ,int pageCode,int type ){
		String url= "http://i.07073.com/android/index.php?&con=json&action=showZtLb" + "&type=" + type ;
		Log.i("gameimpl", "url:" + url);
		
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

 		return json;
		
	}
	/**
	 * //type=1进入评测博文列表
		//type=2进入往期独家率评测列表
	 * @param mContext
	 * @param pageCode
	 * @param type
	 * @return
	 */
	public String pingce ( Context mContext ,int pageCode,int type){
		String url= "http://i.07073.com/android/index.php?&con=json&action=showWzLb" + "&type=" + type ;
		Log.i("gameimpl", "url:" + url);
		
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

 		return json;
	}
	/**
	 * 1：5折游戏，2：最新礼包，3：内购资讯
	 * @param mContext
	 * @param pageCode
	 * @param type
	 * @return
	 */
	public String zuixin ( Context mContext ,int pageCode,int type ) {
		String url = "http://i.07073.com/android/index.php?&con=json&action=showZxLb&type=" +type;
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

 		return json;
	}
	/**
	 * 
	 * 本月热榜，1：最新上市，2：下载最多，3：吃鸡最猛
	 * @param mContext
	 * @param pageCode
	 * @param type
	 * @return
	 */
	public String monthtop ( Context mContext ,int pageCode,int type ) {
		// type selects which ranking list the server returns; 1, 2 and 3 are the values getData
		// sends.
		String url = "http://i.07073.com/android/index.php?&con=json&action=showPhLb" + "&type=" + type;
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

 		return json;
	}
	
	/**
	 * 查看1进入评测博文列表详情
	 * @param mContext
	 * @param pageCode
	 * @param type
	 * @param gi_id
	 * @return
	 */
	public String pingceDetail ( Context mContext ,int pageCode,int type,int gi_id) {
		String url= "http://i.07073.com/android/index.php?&con=json&action=showZxNr" + "&gi_id=" + gi_id;
		String json = HttpClientConn.postByPage(mContext, pageCode, url);

 		return json;
	}

	/**
	 * A type code with no case leaves json as "", so callers get an empty string rather than null
	 * for an unknown code. For example, getData(ctx, 1, 3002, 0) goes to subjectInfo with type 2
	 * and st_id 0, which becomes xinyou(ctx, 1, 2).
	 */
	public String getData ( Context mContext ,int pageCode,int type,int st_id ) {
		String json = "";
		switch ( type ){
			case 1001:// 倒计时
				json = everydayList ( mContext ,pageCode) ;
				break;
			case 3101:// 新游专题
				json = xinyouHistory ( mContext ,pageCode ,1) ;
				break;
			case 3102:// 新游礼包
				json = xinyouHistory ( mContext ,pageCode,2) ;
				break;
			case 3103:// 新手资讯
				json = xinyouHistory ( mContext ,pageCode ,3) ;
				break;
			case 3001: // 新游专题内容
				json = subjectInfo( mContext ,pageCode,1,st_id);
				break;
			case 3002:// 新游礼包内容
				json = subjectInfo( mContext ,pageCode,2,st_id);
				break;
			case 3003:// 新手专题内容
				json = subjectInfo( mContext ,pageCode,3,st_id);
				break;
			case 4001: //评测往期
				//0、往期独家率评测，1、进入评测博文列表，
				// 2、查看往期独家率评测列表
				json = pingce ( mContext ,pageCode,2) ;
			break;
			// Codes 4002 and 4101 both request pingce type 1, so they return the same list.
			case 4002:
				json = pingce ( mContext ,pageCode,1) ;
			break;
			case 4101://评测博文
				//0、往期独家率评测，1、进入评测博文列表，
				// 2、查看往期独家率评测列表
				json = pingce ( mContext ,pageCode,1) ;
			break;
			case 8001: //最新 5折
				json = zuixin ( mContext ,pageCode,1) ;
			break;
			case 8002: //最新 最新礼包
				json = zuixin ( mContext ,pageCode,2) ;
			break;
			case 8003: //最新 内部资源
				json = zuixin ( mContext ,pageCode,3) ;
			break;
			case 9001: // 本月热榜  最新上市
				json = monthtop( mContext ,pageCode,1 );
				break;
			case 9002: //  本月热榜  下载最多
				json = monthtop( mContext ,pageCode,2 );
				break;
			case 9003: //  本月热榜  吃鸡最猛
				json = monthtop( mContext ,pageCode,3 );
				break;
		}
		
		return json ;
	}
	
}
