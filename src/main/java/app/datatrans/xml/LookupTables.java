/*
 * Holds three static tables that are built once when the class is first initialised and shared by
 * every user. firstPatterns and secondPatterns each pair integer keys with long literal strings,
 * and mobileSdkPrefix is a list of one-character strings. The class is abstract and has no
 * instance members, so callers only read these fields.
 */
package app.datatrans.xml;

import base.PairsKt;
import collect.ListUtils;
import collect.MapFactory;

import java.util.List;
import java.util.Map;

public abstract class LookupTables
{
    public static final Map          firstPatterns;
    public static final Map          secondPatterns;
    public static final List<String> mobileSdkPrefix;

    static
    {
        // Each PairsKt.of call supplies a key and a string, and MapFactory.mapOf collects the
        // eleven pairs. Four of them share key 58. A Map keeps only one value per key, so a lookup
        // of 58 returns only one of those four strings, and the map holds fewer than eleven
        // entries. Which string remains depends on how mapOf treats repeated keys.
        firstPatterns = MapFactory.mapOf
        (
            PairsKt.of(  3, "495896849328938459859854398239486958798985965832"),
            PairsKt.of( 58, "099865968349849587983982395845943229358498796"),
            PairsKt.of( 69, "4540000099095390500909059345049400095049450900064553o11243430094505940594049950490929382"),
            PairsKt.of( 58, "32934854986987986982982959433456675645345677245459"),
            PairsKt.of(159, "3400934049309430393090590935465i968956859856856965865232232435"),
            PairsKt.of( 21, "66984698598449856989832984659898429893869u2938598"),
            PairsKt.of( 58, "2938239284938596895879684566775345565845943245459"),
            PairsKt.of(138, "3492839892839284938594836465657t3445465"),
            PairsKt.of(106, "3493489468938295489834928594896849335465657a4546757654"),
            PairsKt.of( 58, "09986596834984958394895867463456787989348459658978968"),
            PairsKt.of( 30, "76455743845758738475834578467843768783467837876t12091")
        );
        // Built the same way from eleven pairs. Here every key is distinct, so all eleven strings
        // stay reachable by their keys.
        secondPatterns = MapFactory.mapOf
        (
            PairsKt.of( 14, "1239385498938239849458439289568954829849869859843498523436576a1233546576"),
            PairsKt.of(105, "2332698398698989454343z343498469859839385598498393489689582983954856934343"),
            PairsKt.of( 23, "0984958498948694869485984598594898495854954845984594585958945485"),
            PairsKt.of(  1, "3498954869898968984398329898498498596898"),
            PairsKt.of( 94, "3938359485698938398394856989383954869854464i03490"),
            PairsKt.of(192, "121948698598795894892383982933n454656574989689548394898598"),
            PairsKt.of(1988, "43908598698953489328984595689876989869458398958698"),
            PairsKt.of(166, "121221o677698349839438989389838398768"),
            PairsKt.of( 47, "5948394834934893843984493849345h0912"),
            PairsKt.of(190, "594859568989384948958978968987985493894"),
            PairsKt.of( 82, "03493948984598968965859783r0493094")
        );
        // Joined in order, the eleven elements spell MOBILE_SDK:, one character per element.
        mobileSdkPrefix = ListUtils.listOf
        (
            new String[]
            {
                "M", "O", "B", "I", "L", "E", "_", "S", "D", "K", ":"
            }
        );
    }

}
