package pl.elvera.vehicle.registration.plates.domain;

/**
 * One plate code with the city it stands for and the location that is searched on the map.
 */
public class Plate {
	private final String	code;
	private final String	city;
	private final String	location;

	public Plate(String code, String city, String location) {
		this.code = code;
		this.city = city;
		this.location = location;
	}

	public String getCode() {
		return code;
	}

	public String getCity() {
		return city;
	}

	public String getLocation() {
		return location;
	}
}
