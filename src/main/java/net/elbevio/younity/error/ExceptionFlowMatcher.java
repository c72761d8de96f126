/*
 * Decides whether a recorded chain of context class names, taken from a flattened callback
 * exception, contains a given pattern of classes in order. The nested Builder writes a singly
 * linked list of nodes into its outer matcher: it starts from the class passed to builder() and
 * adds one node per hardLink or softLink call, and create() returns that same matcher. match walks
 * the observed chain once with a single iterator. A hard link demands that the very next observed
 * name equal the next node, while a soft link lets any number of non-matching names come in
 * between.
 */
package net.elbevio.younity.error;

import java.util.ListIterator;

import net.elbevio.younity.Logger;
import net.elbevio.younity.error.exception.FlattenedYounityCallbackException;

public class ExceptionFlowMatcher {

    private ContextNode startNode;

    public static Builder builder(Class contextClass) {
        ExceptionFlowMatcher newExceptionFlowMatcher = new ExceptionFlowMatcher();
        return newExceptionFlowMatcher.new Builder(contextClass);
    }

    /**
     * Example with the pattern A hard B soft C: observed [X, A, B, Y, C] matches, because X is
     * skipped to find A, B follows at once, Y is skipped under the soft link and C ends the
     * pattern. Observed [A, Y, B, C] fails, because Y comes right after A under the hard link. An
     * empty chain, or one without the start class, gives false, and a pattern with no links
     * matches as soon as its start class appears.
     */
    public boolean match(FlattenedYounityCallbackException flattenException) {
        boolean result = false;
        ListIterator<String> observedContextClassIter = flattenException.getClassContextChain().listIterator();
        boolean foundFirstMatch = false;
        // Scans forward for the first occurrence of the start class and leaves the iterator just
        // past it, so the link walk below resumes from there.
        while (observedContextClassIter.hasNext() && !foundFirstMatch) {
            String nextObservedContextClass = observedContextClassIter.next();
            if (nextObservedContextClass == null || startNode == null || startNode.classContext == null) {
                Logger.d("nextObservedContextClass == null/startNode == null/startNode.classContext == null",
                        (nextObservedContextClass == null) + "/" + (startNode == null) + "/" + (startNode.classContext == null));
            }
            else {
                foundFirstMatch = nextObservedContextClass.equals(startNode.classContext);
            }
        }
        ContextNode currentNode = startNode;
        ContextNode nextNode = startNode;
        if (foundFirstMatch) {
            while (currentNode.nextLink != null) {
                boolean nextLinkHard;
                if (currentNode.nextLink.linkType == ContextLinkType.HARD) {
                    nextLinkHard = true;
                } else {
                    nextLinkHard = false;
                }
                if (nextNode.nextLink == null) {
                    return true;
                }
                nextNode = nextNode.nextLink.nextNode;
                boolean matchMade = false;
                // The same iterator serves every link, so a name consumed while matching one node
                // can never be matched again for a later node.
                while (observedContextClassIter.hasNext()) {
                    String classContext = observedContextClassIter.next();
                    if (classContext.equals(nextNode.classContext)) {
                        matchMade = true;
                        break;
                    }
                    else if (nextLinkHard){
                        return result;
                    }
                }
                // Running out of observed names before the next node is found also means no match.
                if (!matchMade) {
                    return result;
                }
                currentNode = nextNode;
            }
            result = true;
        }
        return result;
    }

    /**
     * An inner class, so that its constructor and link calls write into the matcher that builder()
     * created.
     */
    public class Builder {
        private ContextNode currentNode;

        public Builder(Class contextClass) {
            ContextNode firstNode = new ContextNode();
            firstNode.classContext = contextClass.getName();
            currentNode = firstNode;
            startNode = firstNode;
        }

        public Builder hardLink(Class contextClass) {
            return link(contextClass, true);
        }

        public Builder softLink(Class contextClass) {
            return link(contextClass, false);
        }

        /**
         * Returns the matcher under construction rather than a copy, so link calls made on this
         * builder afterwards still change it.
         */
        public ExceptionFlowMatcher create() {
            return ExceptionFlowMatcher.this;
        }

        private Builder link(Class contextClass, boolean isHard) {
            ContextLink nextLink = new ContextLink();
            nextLink.linkType = isHard ? ContextLinkType.HARD : ContextLinkType.SOFT;
            ContextNode nextNode = new ContextNode();
            // Nodes store Class.getName() strings, so observed chain entries only match if they
            // use the same fully qualified form.
            nextNode.classContext = contextClass.getName();

            currentNode.nextLink = nextLink;
            nextLink.nextNode = nextNode;
            currentNode = nextNode;
            return this;
        }
    }

    private class ContextNode {
        public String classContext;
        public ContextLink nextLink;
    }

    private class ContextLink {
        public ContextLinkType linkType;
        public ContextNode nextNode;
    }

    private enum ContextLinkType {HARD, SOFT}
}
