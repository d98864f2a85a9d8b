// Part of the stand-in host: loads the mod the way Forge does. It makes the @Mod class named in META-INF/mods.toml,
// registers the @Mod.EventBusSubscriber classes, posts the mod-bus events, and posts chat on the Forge bus.
package host;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

final class ForgeLoader {
    private ForgeLoader() {}

    static void load(boolean client) {
        String toml = Resources.find("META-INF/mods.toml", "mods.toml").values().iterator().next();
        // Only the first modId of one mods.toml is loaded, while Forge loads every mod that each
        // mods.toml declares.
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("mods.toml names no mod");
        String modId = m.group(1);
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Class<?> modClass = null;
        java.util.List<Class<?>> subscribers = new java.util.ArrayList<>();
        for (String name : Resources.classNames()) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, ForgeLoader.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod mod = cls.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = cls;
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId) && java.util.Arrays.asList(sub.value()).contains(dist)) subscribers.add(cls);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
        for (Class<?> cls : subscribers) cls.getAnnotation(Mod.EventBusSubscriber.class).bus().bus().get().register(cls);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Only these mod-bus events are posted, once each; Forge also fires other lifecycle
        // events, such as FMLCommonSetupEvent.
        modBus.post(new EntityAttributeCreationEvent());
        if (client) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    static void chat(class_3222 player, String text) {
        MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, text, class_2561.method_43470(text)));
    }
}
