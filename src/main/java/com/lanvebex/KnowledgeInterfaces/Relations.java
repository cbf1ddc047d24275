package com.lanvebex.KnowledgeInterfaces;

/**
 * The collection of the knowledge relations of a document.
 */
public interface Relations extends com.lanvebex.InfInterfaces.Collection
{
}
