/*
 * Builds StateNode objects from JSON and checks the state type, name, durations and take and
 * ignore conditions they end up with. Each condition is a tree of typed expression nodes built
 * from nested JSON objects.
 */
package org.apache.flink.cep.mlink.stateparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.apache.flink.cep.mlink.ikexpression.ExpressionException;
import org.apache.flink.cep.mlink.ikexpression.datameta.DataValue;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateNodeTest {

    /**
     * The tree reads GreaterThan(Add(2, 3), 4), so it is 5 > 4 and true whatever the stream data
     * holds.
     */
    private static final String TAKE_WHEN_SUM_EXCEEDS_FOUR =
            "{\"type\":\"GreaterThan\","
                    + "\"left\":{\"type\":\"Add\",\"left\":{\"type\":\"LateralNumber\",\"value\":2},"
                    + "\"right\":{\"type\":\"LateralNumber\",\"value\":3}},"
                    + "\"right\":{\"type\":\"LateralNumber\",\"value\":4}}";

    @Test
    public void aStateBuiltFromJsonTakesByItsExpressionAndIgnoresWhatItDoesNotTake() throws Exception {
        // The ignoreType NotTakeOrBegin is paired with a take condition that is always true, so
        // the test expects the ignore condition to reject the same event.
        StateNode<StreamData> node = new StateNode<>(new JSONObject(
                "{\"name\":\"a\",\"type\":\"Singleton\",\"ignoreType\":\"NotTakeOrBegin\",\"take\":" + TAKE_WHEN_SUM_EXCEEDS_FOUR + "}"));

        assertEquals(StateNode.StateType.Singleton, node.stateType);
        assertTrue(node.takeCondition.filter(new StreamData(), null));
        assertFalse(node.ignoreCondition.filter(new StreamData(), null));
    }

    @Test
    public void aTimeoutStateReadsItsDurationAndAnUnknownExpressionGivesNoCondition() throws Exception {
        // Type Timeout maps to StateType.Waiting, and the name becomes "waiting_state" in place of
        // the given "x".
        StateNode<StreamData> node = new StateNode<>(new JSONObject(
                "{\"name\":\"x\",\"type\":\"Timeout\",\"duration\":3000,\"take\":{\"type\":\"NoSuchNode\"},"
                        + "\"relativeDuration\":{\"type\":\"Multiply\",\"left\":{\"type\":\"LateralNumber\",\"value\":60},"
                        + "\"right\":{\"type\":\"LateralNumber\",\"value\":1000}}}"));

        // An unknown node type gives a null take condition rather than failing the build.
        assertEquals(StateNode.StateType.Waiting, node.stateType);
        assertEquals("waiting_state", node.name);
        assertEquals(3000L, node.duration);
        assertNull(node.takeCondition);
        // Only literals are involved, so null arguments suffice: Multiply(60, 1000) gives 60000.
        DataValue relative = node.relativeDuration.evaluate(null, null, null);
        assertEquals(60000L, (long) relative.asLong());
    }

    /**
     * Dividing the whole number 1 by 0 is expected to fail with ExpressionException.
     */
    @Test(expected = ExpressionException.class)
    public void dividingAWholeNumberByZeroFailsTheExpression() throws Exception {
        StateNode<StreamData> node = new StateNode<>(new JSONObject(
                "{\"name\":\"t\",\"type\":\"Timeout\",\"relativeDuration\":{\"type\":\"Divide\","
                        + "\"left\":{\"type\":\"LateralNumber\",\"value\":1},\"right\":{\"type\":\"LateralNumber\",\"value\":0}}}"));

        node.relativeDuration.evaluate(null, null, null);
    }
}
