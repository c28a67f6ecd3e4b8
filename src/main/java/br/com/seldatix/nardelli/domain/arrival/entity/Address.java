/*
 * Wraps a full address string, orders addresses by that string, and derives a short
 * "street-number" form that serves as its text.
 */
package br.com.seldatix.nardelli.domain.arrival.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Address implements Serializable, Comparable<Address> {

	private static final long serialVersionUID = 1L;

	/**
	 * Endereço completo.
	 */
	@Expose
	private final String address;

	public Address(String address) {
		this.address = address;
	}

	@Override
	public int compareTo(Address another) {
		return address.compareTo(another.address);
	}

	@Override
	public String toString() {
		return getAddressSimplified();
	}

	public String getAddressSimplified() {

		// Atualizamos o endereço para algo mais simples (RUA-NUMERO).
		String addressSimple = "";
		// Example: "Rua A - 120, Centro" splits on '-' into "Rua A " and " 120, Centro", then on
		// ',' to give "120", so the result is "Rua A-120". A null or blank address yields "".
		if (address != null && !TextUtils.isEmpty(address.trim())) {
			try {
				String[] partesTraco = address.split("-");
				String[] partesVirgula = partesTraco[1].split(",");
				addressSimple = partesTraco[0].trim();
				String numero = partesVirgula[0].trim();

				// Verifica se é apenas número
				if (numero != null && TextUtils.isDigitsOnly(numero)) {
					addressSimple = new StringBuilder().append(addressSimple).append("-").append(numero).toString();
				}
			}
			catch (Exception e) {
				// With no '-' there is no second part, so indexing it throws and the full address
				// is returned unchanged.
				addressSimple = address;
			}
		}

		return addressSimple;
	}

	public String getAddress() {
        return address;
    }

}
