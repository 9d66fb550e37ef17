package com.obdavan.utils;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public final class BlockingRunner {
	
	 ArrayList tasks = new ArrayList();
	 Boolean running = false;
	 Boolean done = false;
	 Boolean ready = false;
	 
	 
	public final String execute(String type, String params) {
		// Runs the task on a worker thread and waits for the result.
		String result = "";
		try{
			Task t = new Task(this, params, type);
			result = (String) Executors.newSingleThreadExecutor().submit(t).get();
		}catch(Exception e){
			e.printStackTrace();
			result = "";
		}
		return result;
	}

}
