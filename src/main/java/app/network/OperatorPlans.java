/*
 * One operator's name and plan list; PlansPagerAdapter reads one of these per page.
 */
package app.network;

import java.io.Serializable;
import java.util.ArrayList;

public final class OperatorPlans implements Serializable {
    public String operatorName;
    public ArrayList plans;
}
