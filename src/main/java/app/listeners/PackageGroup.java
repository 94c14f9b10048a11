/*
 * Pairs a ServiceStatus with the PackageDetails rows listed under it. PackageSubmitListener walks
 * the detailsList of each group.
 */
package app.listeners;

import java.util.ArrayList;

import app.network.PackageDetails;
import app.network.ServiceStatus;

public final class PackageGroup {
    public ArrayList<PackageDetails> detailsList;
    public ServiceStatus service;
}
