// Stand-in for the Google Play services service request (which service, for which package).
package app.auth;

public final class ServiceRequest {

  public final int version = 6;
  public final int serviceId;
  public final String callingPackage;

  public ServiceRequest(int serviceId, String callingPackage) {
    this.serviceId = serviceId;
    this.callingPackage = callingPackage;
  }
}
