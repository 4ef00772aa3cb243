/*
 * Request model for editing profile data: avatar ID, nickname and a nsqpi integer. It can only be
 * built through its Builder.
 */
package com.zenbedex.http.model.user;

import com.google.gson.annotations.SerializedName;

public class EditUserBaseDataReq
{
	@SerializedName("avataroid")
	String avatarOid;
	
	@SerializedName("nickname")
	String nickName;
	
	@SerializedName("nsqpi")
	Integer nasdaqPi;
	
	public static Builder newBuilder(){return new Builder();}
	
	/**
	 * The private constructor forces callers through newBuilder(). Any builder setter that is not
	 * called leaves its field null.
	 */
	private EditUserBaseDataReq(Builder builder) {
		nickName = builder.nickName;
		avatarOid = builder.avatarOid;
		nasdaqPi=builder.nasdaqPi;
	}
	
	public static final class Builder
	{
		private String avatarOid;
		private String nickName;
		private Integer nasdaqPi;
		
		public Builder avatarOid(String val){
			avatarOid=val;
			return this;
		}
		
		public EditUserBaseDataReq build(){
			// Builder.this is simply the current builder, the same as this.
			return new EditUserBaseDataReq(Builder.this);
		}
		
		public Builder nasdaqPi(Integer val){
			nasdaqPi=val;
			return this;
		}
		
		public Builder nickName(String val){
			nickName=val;
			return this;
		}
	}
}
