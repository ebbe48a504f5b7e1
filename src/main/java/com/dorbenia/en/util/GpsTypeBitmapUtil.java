/*
 * Builds a map marker icon for a tracker. The type code picks a shared base pin and a type icon.
 * The heading string is snapped to 45-degree steps and rotates the pin, and the icon is drawn
 * unrotated at the pin's center. Unknown type codes get a fixed default marker instead.
 */
package com.dorbenia.en.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dorbenia.en.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class GpsTypeBitmapUtil {
	/**
	 * Each array holds the base pin at index 0 and the overlay icon at index 1; all five share the
	 * same base.
	 */
	private final static  int[] carArray = {R.drawable.pin_car ,R.drawable.pin_car_icon} ;
	private final static  int[] moterArray = {R.drawable.pin_car ,R.drawable.gpsmotorcycle} ; 
	private final static  int[] bikeArray = {R.drawable.pin_car ,R.drawable.gpsbicycle} ;
	private final static  int[] personArray = {R.drawable.pin_car ,R.drawable.pin_person_icon} ;
	private final static  int[] petArray = {R.drawable.pin_car ,R.drawable.pin_pet_icon} ;
	public static BitmapDescriptor getGpsTypeBitmap(Context context ,String direction , String gpsType){
		int[] gpsTypeArray = null ;
		// Codes are compared after trimming, and only 0 to 4 are matched; any other value leaves
		// the array null and selects the default marker.
		if(gpsType.trim().equals("1")){
			gpsTypeArray = carArray ;
		}else if(gpsType.trim().equals("3")){
			gpsTypeArray = moterArray ;
		}else if(gpsType.trim().equals("4")){
			gpsTypeArray = bikeArray ;
		}else if(gpsType.trim().equals("0")){
			gpsTypeArray = personArray ;
		}else if(gpsType.trim().equals("2")){
			gpsTypeArray = petArray ;
		}
		
		if(gpsTypeArray != null){
			// The base pin is copied as a mutable ARGB_8888 bitmap before it is rotated.
			Bitmap carBitmap = BitmapFactory.decodeResource(context.getResources(), gpsTypeArray[0]).copy(Bitmap.Config.ARGB_8888, true);
			Bitmap gpsBitmap = BitmapFactory.decodeResource(context.getResources(), gpsTypeArray[1]);
			
			Matrix mm = new Matrix();
			try{
				mm.postRotate(getDirectionScale(direction));
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
			// A rotation matrix can enlarge the result to the rotated bounding box, for instance
			// at 45 degrees, so the overlay is centered using carBitmap1's size rather than the
			// original's.
			Bitmap carBitmap1 = Bitmap.createBitmap(carBitmap, 0, 0, carBitmap.getWidth(), carBitmap.getHeight(), mm, true);
			Paint paint = new Paint();
			Canvas canvas = new Canvas(carBitmap1);
			canvas.drawBitmap(carBitmap1, 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			canvas.drawBitmap(gpsBitmap, (carBitmap1.getWidth() - gpsBitmap.getWidth()) / 2, (carBitmap1.getHeight() - gpsBitmap.getHeight()) /2 ,paint);
			return BitmapDescriptorFactory.fromBitmap(carBitmap1) ;
		}else{
			return BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01) ;
		}
		
		
	}
	
	/**
	 * Snaps a heading in degrees to one of eight 45-degree sectors centered on 0, returning angles
	 * past 180 as negatives. For example, 200 gives 180, 250 gives -90 and 350 gives 0.
	 * Unparseable text stays 0, and NaN fails every comparison and falls to the last branch; both
	 * yield 0.
	 */
	private static float getDirectionScale(String direction){
		float directionFloat = 0 ;
		try{
			directionFloat = Float.parseFloat(direction.trim());
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		if(directionFloat >= 337.5 || directionFloat < 22.5){
			return 0 ;
		}else if(directionFloat < 67.5 && directionFloat >= 22.5){
			return 45 ;
		}else if(directionFloat < 112.5 && directionFloat >= 67.5){
			return 90 ;
		}else if(directionFloat < 157.5 && directionFloat >= 112.5){
			return 135 ;
		}else if(directionFloat < 202.5 && directionFloat >= 157.5){
			return 180 ;
		}else if(directionFloat < 247.5 && directionFloat >= 202.5){
			return -135 ;
		}else if(directionFloat < 292.5 && directionFloat >= 247.5){
			return -90 ;
		}else if(directionFloat < 337.5 && directionFloat >= 292.5){
			return -45 ;
		}else{
			return 0 ;
		}
	}

}
