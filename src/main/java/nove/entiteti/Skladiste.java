package nove.entiteti;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.table.CursorTableModel;

import java.util.ArrayList;

/**
 * A warehouse (row of skla) of the company in use: id is skla.ID, vrsta its VRSTA_SKLADISTA.
 */
public class Skladiste {

    public int id = 0;
    public String vrsta = "";

    /** The company's warehouse with code aSifra; with no such row id is 0 and vrsta is empty. */
    public static Skladiste pronadjiPoSifri(int aSifra) {
        Skladiste s = new Skladiste();
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(Procedure.sifra_preduzeca);
        params.add(aSifra);
        CursorTableModel rs = DataCollector.vratiKursorZa(
                "SELECT ID, VRSTA_SKLADISTA FROM skla WHERE SIFRAP = ? AND SIFRA = ?", params);
        if (rs != null && !rs.isEmpty()) {
            s.id = rs.getIntAtCol("ID");
            s.vrsta = rs.getStringAtCol("VRSTA_SKLADISTA");
        }
        return s;
    }
}
