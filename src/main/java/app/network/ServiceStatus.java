/*
 * Serializable record of a service's name, status flag and display details, with a lookup of a
 * status by name and a readable toString.
 */
package app.network;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ServiceStatus implements Serializable {
    public final String serviceId;
    public final Boolean status;
    public final String description;
    public final String image;
    public final String type;
    public final String serviceName;
    public final String tag;

    /**
     * Short form for callers that know only the name and status; every other text field becomes an
     * empty string, not null.
     */
    public ServiceStatus(String serviceName, Boolean status) {
        this.serviceName = serviceName;
        this.status = status;
        this.serviceId = "";
        this.image = "";
        this.type = "";
        this.tag = "";
        this.description = "";
    }

    public ServiceStatus(String serviceName, Boolean status, String serviceId, String image, String type, String tag, String description) {
        this.serviceName = serviceName;
        this.status = status;
        this.serviceId = serviceId;
        this.image = image;
        this.type = type;
        this.tag = tag;
        this.description = description;
    }

    /**
     * Returns the status of the first entry whose name equals serviceName, or false when none
     * matches or the list is empty; a matching entry with a null status returns null.
     */
    public static Boolean findStatus(String serviceName, ArrayList list) {
        Boolean result = false;
        // The header's condition and update do no work; the if inside decides whether to take the
        // next entry or leave.
        for(Iterator it = list.iterator(); true; it.hasNext()) {
            if(it.hasNext()) {
                final ServiceStatus status = (ServiceStatus) it.next();
                // Calls equals on the stored name, so an entry with a null serviceName throws
                // NullPointerException.
                if(status.serviceName.equals(serviceName)) {
                    result = status.status;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    @Override public final String toString() {
        final ServiceStatus self = this;
        // Lists every field except description and quotes the text fields; the short constructor
        // with a name and true gives, for example, ServiceStatus{service_name='Pay', status=true,
        // service_id='', image='', type='', tag=''}.
        final StringBuilder sb = new StringBuilder("ServiceStatus{service_name='");
        final String serviceName = self.serviceName;
        sb.append(serviceName);
        sb.append('\'');
        sb.append(", status=");
        final Boolean status = self.status;
        sb.append(status);
        sb.append(", service_id='");
        final String serviceId = self.serviceId;
        sb.append(serviceId);
        sb.append('\'');
        sb.append(", image='");
        final String image = self.image;
        sb.append(image);
        sb.append('\'');
        sb.append(", type='");
        final String type = self.type;
        sb.append(type);
        sb.append('\'');
        sb.append(", tag='");
        final String tag = self.tag;
        sb.append(tag);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
