/*
 * Builds the service registry in two phases. The constructor reads config sections and registers
 * the built-in services, each under an empty extra and with a getter that returns the one
 * instance. load then collects and registers every provider's metadata. Only after all providers
 * are registered does it resolve each service's findings, so a service can depend on a service
 * from any provider whatever the ServiceLoader order. Every load action runs before any start
 * action, and unload runs the unload actions and then clears the registry.
 */
package com.dc.angry.framework;

import android.app.Application;

import com.dc.angry.abstraction.impl.log.AKLogger;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IEventInnerService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.IConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Registers the framework's own services and every Provider$ class listed in
 * META-INF/services, hands each service its findings and @InjectSer fields, then loads all of
 * them with the config and starts them.
 */
public class AngryFramework {
    public final AndroidService androidService;
    public final EventInnerService eventService = new EventInnerService();
    public final DeviceService deviceService;
    public final PackageService packageService;
    private final IConfigManager configManager;
    private final List<ServiceProviderMetadata> metadata = new ArrayList<>();

    public AngryFramework(Application application, IConfigManager configManager) {
        this.configManager = configManager;
        androidService = new AndroidService(application);
        deviceService = new DeviceService(application);
        // With ConfigManager, a missing section reads as null, so a missing app_key leaves the app
        // key null and missing sections pass null configs to HttpCenter and ProtocolService.
        packageService = new PackageService(application, configManager.read("app_key", String.class));
        HttpCenter server = new HttpCenter(configManager.read("game_server", HttpCenter.Config.class));
        register("", IAndroidService.class, androidService);
        register("", IEventInnerService.class, eventService);
        register("", IDeviceService.class, deviceService);
        register("", IPackageService.class, packageService);
        register("", IProtocolService.class, new ProtocolService(androidService, configManager.read("protocol", ProtocolService.Config.class)));
        register("", INotifyService.class, new NotifyService());
        register("", IUserService.class, new UserService());
        // The login helper is the only built-in service registered under a non-empty path, so a
        // finder must ask for helper/login to get it.
        register("helper/login", ILoginHelper.class, new LoginHelper(server));
        register("", IPayHelper.class, new PayHelper(server));
    }

    private static void register(String path, Class<?> type, Object service) {
        // The getter closes over the instance built above, so every lookup returns that same
        // object.
        ServiceFinderProxy.register(path, type, "", () -> service);
    }

    public List<ServiceProviderMetadata> getMetadata() {
        return metadata;
    }

    public void load() {
        for (IGenProvider provider : ServiceLoader.load(IGenProvider.class)) {
            for (ServiceProviderMetadata m : provider.init()) {
                metadata.add(m);
                // All entries from a provider's init are added, and their order here sets the
                // order of every later phase.
                ServiceFinderProxy.register(m.path, m.serviceType, m.extra, m.serviceGetter);
            }
        }
        for (ServiceProviderMetadata m : metadata) {
            // serviceGetter is called again in each later phase, so each phase works on the same
            // object only when the getter returns a single instance.
            Object instance = m.serviceGetter.call();
            for (ServiceFindingMetadata finding : m.serviceFindings) {
                Object found = ServiceFinderProxy.findService(finding.path, finding.type, finding.extra);
                // A missing dependency is only logged: the setter still runs and stores null, so
                // the service must cope with a null field.
                if (found == null) {
                    AKLogger.info("AngryFramework: no service " + finding.type.getName() + " '" + finding.extra
                            + "' for " + instance.getClass().getName());
                }
                finding.setter.call(instance).call(found);
            }
            // Annotated fields are filled after the findings are set, still before any load action
            // runs.
            ServiceFinderProxy.inject(instance);
        }
        // Every service is loaded with the config before any service starts, so start code can
        // rely on all load work being done.
        for (ServiceProviderMetadata m : metadata) m.onLoadAction.call(m.serviceGetter.call(), configManager);
        for (ServiceProviderMetadata m : metadata) m.onStartAction.call(m.serviceGetter.call());
    }

    public void unload() {
        // Built-in services registered in the constructor have no metadata, so they get no load,
        // start or unload calls before the registry is cleared.
        for (ServiceProviderMetadata m : metadata) m.onUnloadAction.call(m.serviceGetter.call());
        ServiceFinderProxy.clear();
    }
}
