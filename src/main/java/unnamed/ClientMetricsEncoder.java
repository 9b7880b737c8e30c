/*
 * Encodes a ClientMetrics by adding window, logSourceMetrics, globalMetrics and appNamespace, in
 * that order, to the encoder context, each under its own static descriptor. The static initializer
 * creates the descriptors once. Each is named after its field and built from a ProtobufTag
 * numbered 1 to 4 in field order, so changing a number changes the tag that field is written
 * under.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class ClientMetricsEncoder implements ObjectEncoder {

    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
    public static final FieldDescriptor windowDescriptor;
    public static final FieldDescriptor logSourceMetricsDescriptor;
    public static final FieldDescriptor globalMetricsDescriptor;
    public static final FieldDescriptor appNamespaceDescriptor;

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        // Both casts throw ClassCastException if the method is called with any other event or
        // context type.
        ClientMetrics event = (ClientMetrics) object;
        ObjectEncoderContext encoder = (ObjectEncoderContext) object2;
        encoder.add(windowDescriptor, event.window);
        encoder.add(logSourceMetricsDescriptor, event.logSourceMetrics);
        encoder.add(globalMetricsDescriptor, event.globalMetrics);
        encoder.add(appNamespaceDescriptor, event.appNamespace);
    }

    static {
        HashMap windowProperties = c7.a(Protobuf.class, new ProtobufTag(1));
        windowDescriptor = new FieldDescriptor("window", d7.a(windowProperties));

        HashMap logSourceMetricsProperties = c7.a(Protobuf.class, new ProtobufTag(2));
        logSourceMetricsDescriptor = new FieldDescriptor("logSourceMetrics", d7.a(logSourceMetricsProperties));

        HashMap globalMetricsProperties = c7.a(Protobuf.class, new ProtobufTag(3));
        globalMetricsDescriptor = new FieldDescriptor("globalMetrics", d7.a(globalMetricsProperties));

        HashMap appNamespaceProperties = c7.a(Protobuf.class, new ProtobufTag(4));
        appNamespaceDescriptor = new FieldDescriptor("appNamespace", d7.a(appNamespaceProperties));
    }

}
