/*
 * Plain data holder for one operator's commission or surcharge entry, with every value kept as a
 * string; the chip filter matches on its service type.
 */
package app.listeners;

public final class Commission {
   public String operatorName;
   public String serviceType;
   public String commissionSurcharge;
   public String isFlat;
   public String isSurcharge;
   public String operatorId;
   public String extraInfo;
   public String operatorImage;

   @Override
   public final String toString() {
      // The output lists IsSurcharge before IsFlat and leaves out extraInfo, so the text order
      // differs from the field order.
      StringBuilder builder = (new StringBuilder("Commission{OperatorName='")).append(this.operatorName).append("', ServiceType='").append(this.serviceType).append("', CommissionSurcharge='").append(this.commissionSurcharge).append("', IsSurcharge='").append(this.isSurcharge).append("', IsFlat='").append(this.isFlat).append("', OperatorID='").append(this.operatorId).append("', operator_image='");
      String image = this.operatorImage;
      return builder.append(image).append("'}").toString();
   }
}
