/*
 * Holds a sign-in outcome: an int flag whose two named values are SIGN_TRUE 1 and SIGN_FALSE 0,
 * plus the coin reward granted.
 */
package com.ralrilor.app.hunter.network.response.entity;

public class SignResult
{
	public final static int SIGN_TRUE = 1;
	public final static int SIGN_FALSE = 0;
	
	private int isSignin;
	private double hunterCoin;  //返回的hunter奖励值，如果isSign=true，即hunterCoin>0

	public int getIsSignin() {
		return isSignin;
	}

	public void setIsSignin(int isSignin) {
		this.isSignin = isSignin;
	}

	public double getHunterCoin() {
		return hunterCoin;
	}

	public void setHunterCoin(double hunterCoin) {
		this.hunterCoin = hunterCoin;
	}
}
