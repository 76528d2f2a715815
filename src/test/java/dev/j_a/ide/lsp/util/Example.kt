/*
 * Streams standard input into a size-limited builder and prints what it kept.
 */
package dev.j_a.ide.lsp.util

/** Example: appends each line of standard input to a [LimitedStringBuilder] sized by the first argument, then prints it. */
fun main(args: Array<String>) {
    // Without an argument, the builder's no-argument constructor picks the size.
    val builder = args.firstOrNull()?.let { LimitedStringBuilder(it.toInt()) } ?: LimitedStringBuilder()
    generateSequence(::readLine).forEach { builder.append(it + "\n") }
    print(builder)
}
