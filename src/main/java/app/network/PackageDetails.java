/*
 * Bare serializable record filled field by field from the package details reply. No constructor is
 * declared, so all ten fields start null. Every value, codes included, is a string, so checks
 * against the 1 and 2 codes are string comparisons.
 */
package app.network;

import java.io.Serializable;

/**
 * One operator slab of a commission package (ApiUrls.packageDetails): the slab given to the
 * package (commission or surcharge, its type 1 commission / 2 surcharge, surcharge 1 percent / 2
 * flat, status 1 active / 2 inactive) beside the owner's own slab for that operator (mrp,
 * packageType, packageFlatPercentType). Serializable, as it goes between the package screens.
 */
public class PackageDetails implements Serializable {
    public String id;
    public String operatorName;
    public String status;
    public String mrp;
    public String packageType;
    public String packageFlatPercentType;
    public String commission;
    public String type;
    public String surcharge;
    public String iconImage;
}
