/**
 * An object whose state goes into a saved game, as chunks under the given parent chunk.
 */
public interface ISaveGame
{
	void SGSaveChunk( FileChunk cParent );
	void SGLoadChunk( FileChunk cParent );
}
