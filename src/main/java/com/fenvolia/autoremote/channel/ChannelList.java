/*
 * Typed list of Channel objects returned by ChannelDatabase queries and shown by ChannelAdapter.
 */
package com.fenvolia.autoremote.channel;

import java.util.ArrayList;

public class ChannelList extends ArrayList<Channel>{

}
