/*
 * An empty public class with no fields or methods.
 */
package pl.elvera.vehicle.registration.plates;

public class GlycaemicIndexItemAdapter{

}
