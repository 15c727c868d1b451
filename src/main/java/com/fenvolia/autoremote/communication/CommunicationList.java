/*
 * Plain list of communication channels, with no behaviour beyond ArrayList.
 */
package com.fenvolia.autoremote.communication;

import java.util.ArrayList;

public class CommunicationList extends ArrayList<CommunicationChannel>{

}
