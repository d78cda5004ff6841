/*
 * Picks an ad type at random, with a chance proportional to its weight: addAd appends units and
 * adds up the weights, and getAd draws a point within that total and walks the running sums.
 */
package com.garsario.adunion.mix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class JoyAdRation {
	private List mAdRationList = new ArrayList();
	private int totalWeight = 0;
	
	public JoyAdRation(){}
	
	public void addAd(String adtype,int adWeight){
		if(mAdRationList ==null){
			mAdRationList = new ArrayList();
		}
		
		 
		RationUnit unit = new RationUnit(this);
		unit.setAdName(adtype);
		unit.setAdWeight(adWeight);
		totalWeight+=adWeight;
		mAdRationList.add(unit);
	}
	
	public String getAd(){
		String adTpye = null;
		double m = new Random().nextDouble();
		// Example: weights A=30 and B=70 with a draw of 0.5 give a target of 50; A's running sum
		// of 30 falls short and B's 100 reaches it, so B is returned. An empty list returns null,
		// and a total weight of 0 returns the first unit.
		double temp = totalWeight*m;
		
		double accumulative=0.0;
		 
		Iterator it = mAdRationList.iterator();
		RationUnit unit = null;
		while (it.hasNext()) {
			unit = (RationUnit) it.next();
			accumulative = accumulative + unit.getAdWeight();  
			if (accumulative >= temp) {  
				break;
			} 
		}
		
		if(unit!=null)
			adTpye = unit.getAdName();
		 
		return adTpye;
	}
	
	public static class RationUnit{
		private String adName;
		private int  adWeight;
		final JoyAdRation ration;
		public RationUnit(JoyAdRation r){
			ration = r;
		}
		public String getAdName(){
			return adName;
		}
		public int getAdWeight(){
			return adWeight;
		}
		public void setAdName(String name){
			adName = name;
		}

		public void setAdWeight(int w){
			adWeight = w;
		}
	}
}
