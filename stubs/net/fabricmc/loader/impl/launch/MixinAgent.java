// Stand-in for Fabric Loader's launch: a Java agent that boots the real Mixin with the mixins json that
// each fabric.mod.json names, and has it transform the classes as they load.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassRegistry;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The side is fixed to client here, whereas Fabric Loader sets it from the environment it
        // was launched in, client or server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoader.getInstance().getMods()) {
            JsonArray configs = mod.getAsJsonArray("mixins");
            for (JsonElement config : configs == null ? new JsonArray() : configs) {
                // Each entry must be a plain string here, whereas Fabric Loader also accepts an
                // object naming the config and its environment.
                Mixins.addConfiguration(config.getAsString());
            }
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        ISyntheticClassRegistry synthetic = transformer.getExtensions().getSyntheticClassRegistry();

        // Classes that Mixin generates are in no jar: they are defined beside the class that uses them.
        Module javaBase = Object.class.getModule();
        instrumentation.redefineModule(javaBase, Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass",
                String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);

        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || TRANSFORMING.get()) {
                    return null;
                }
                TRANSFORMING.set(true);
                try {
                    String className = name.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(className, className, bytes);
                    for (String used : referencedClasses(transformed)) {
                        if (synthetic.findSyntheticClass(used) != null) {
                            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), used);
                            defineClass.invoke(loader, used, generated, 0, generated.length);
                        }
                    }
                    return transformed;
                } catch (Throwable t) {
                    // The JVM drops an exception thrown from a transformer without a word.
                    t.printStackTrace();
                    return null;
                } finally {
                    TRANSFORMING.set(false);
                }
            }
        });
    }

    private static Set<String> referencedClasses(byte[] bytes) {
        Set<String> names = new HashSet<>();
        new ClassReader(bytes).accept(new ClassRemapper(new ClassVisitor(Opcodes.ASM9) {
        }, new Remapper() {
            @Override
            public String map(String internalName) {
                names.add(internalName.replace('/', '.'));
                return internalName;
            }
        }), 0);
        return names;
    }
}
