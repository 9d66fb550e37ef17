package com.jallalin.ucadapter;

import cn.uc.gamesdk.UCCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

final class InitCallback implements UCCallbackListener {
	@Override
	public final void callback(int statuscode, Object data) {
		switch (statuscode) {
			case 0:{
				JSONObject json=new JSONObject();
				try {
					json.put("message","success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UcSdkManager.listener.onComplete(json);
				break;}
		}

	}
}
