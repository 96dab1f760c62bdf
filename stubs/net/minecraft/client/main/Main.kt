// Stand-in for Minecraft's game main, which cannot be had here: prints the anvil's answer for each level cost given.
@file:JvmName("Main")

package net.minecraft.client.main

import net.minecraft.screen.AnvilScreenHandler

fun main(args: Array<String>) = args.forEach {
    val anvil = AnvilScreenHandler(it.toInt()).apply { updateResult() }
    println("$it: ${anvil.output ?: "Too Expensive!"}")
}
