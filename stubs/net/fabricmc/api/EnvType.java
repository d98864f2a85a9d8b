// Stand-in for Fabric loader's EnvType.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
