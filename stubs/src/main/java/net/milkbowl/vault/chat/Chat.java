// Stand-in for Vault's net.milkbowl.vault.chat.Chat: the plug-ins hook it but call none of its members.
package net.milkbowl.vault.chat;

public interface Chat {
}
