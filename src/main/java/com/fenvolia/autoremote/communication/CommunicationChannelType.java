/*
 * Two bandwidth classes for a communication channel, accepted by Communication.toString(via).
 */
package com.fenvolia.autoremote.communication;

public enum CommunicationChannelType {
	LowBandwidth,
	HighBandwidth
}
