/*
 * Base for authorize messages; its enum gives each authorize message kind the byte code it is sent
 * with.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AesAuthorizeMessage extends AesMessage {
	public enum AuthorizeMessageType {
		AES_AUTHORIZE_PARAM((byte) 0), AES_AUTHORIZE_OAD((byte) 2);

		private byte value;

		AuthorizeMessageType(byte value) {
			this.value = value;
		}
	}
}
