/*
 * Runs a Task on a fresh single-thread executor and blocks the caller until its string result is
 * ready; any failure or interruption yields "".
 */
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
	 
	 
	public final String execute(String data, String params) {
		// Runs the task on a worker thread and waits for the result.
		String result = "";
		try{
			ExecutorService executor = Executors.newSingleThreadExecutor();
			// Task receives params before data, the reverse of this method's argument order.
			Future<String> future = executor.submit(new Task(this, params, data));
			// Shutdown lets the submitted task finish and then frees the thread; every call
			// creates its own executor.
			executor.shutdown();
			result = future.get();
		}catch(Exception e){
			e.printStackTrace();
			result = "";
		}
		return result;
	}

}
