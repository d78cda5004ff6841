/*
 * Empty abstract base that GameConfig extends; it declares no members.
 */
package com.CyreRen.game.config;

public abstract class ConfigBase {
   public ConfigBase() {
   }
}
