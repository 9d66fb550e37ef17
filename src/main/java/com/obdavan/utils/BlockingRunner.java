package com.obdavan.utils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Future future = executor.submit(t);
			executor.shutdown();
			result = (String) future.get();
		}catch(Exception e){
			e.printStackTrace();
			result = "";
		}
		return result;
	}

}
