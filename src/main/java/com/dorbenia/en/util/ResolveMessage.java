/*
 * Splits a message on single spaces into a list of tokens; repeated spaces yield empty tokens, and
 * each resolve call appends to the same list.
 */
package com.dorbenia.en.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ResolveMessage {
	
	private List<String> result ; 
	private String message ;
	
	public ResolveMessage(String message){
		
		this.message = message ;
		result = new ArrayList<String>() ;
		
	}
	
	public List<String> resolve(){
		Log.i("mc6", message) ;
		String[] resultArray = message.split(" ") ;
		for(int i = 0 ; i < resultArray.length ; i ++){
			result.add(resultArray[i]) ;
		}
		return result ;
	}
	
}
