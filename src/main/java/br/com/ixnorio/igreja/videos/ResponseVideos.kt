/* Reply types of API calls that no screen of this app reads: declared so that API compiles. */
package br.com.ixnorio.igreja.videos

/**
 * An empty reply class that declares no properties or members.
 */
class ResponseVideos
