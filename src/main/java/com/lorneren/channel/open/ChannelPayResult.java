/*
 * Has no fields; a ChannelPayListener.onSuccess call alone reports that the payment succeeded.
 */
package com.lorneren.channel.open;

public class ChannelPayResult {
}
