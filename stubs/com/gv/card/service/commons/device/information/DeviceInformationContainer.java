// Stand-in for the card service platform's device information, which this project does not hold.
package com.gv.card.service.commons.device.information;

public class DeviceInformationContainer {

	private final String cardName;
	private final String cardUniqueId;

	public DeviceInformationContainer(String cardName, String cardUniqueId) {
		this.cardName = cardName;
		this.cardUniqueId = cardUniqueId;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCardUniqueId() {
		return cardUniqueId;
	}
}
