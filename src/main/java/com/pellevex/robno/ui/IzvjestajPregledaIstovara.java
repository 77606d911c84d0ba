/*
 * Lists the company's current-year 'ZN' documents from predrac that have no row in isporuka and
 * whose warehouse's KORISNIK matches the current user code, in a grid with no filter fields. The
 * query runs once, in the constructor. Its cursor becomes the table model and is also what
 * onItemSelect reads to open UnosRampe for the chosen row's warehouse code and document number.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.db.Procedure;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public class IzvjestajPregledaIstovara extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Replaced by the query's cursor in the constructor; configureTable and onItemSelect both read
	 * this field.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();
	
	public IzvjestajPregledaIstovara(Application aApp) {
		super(aApp);

		setTitle(Nazivi.Izvještaj(false)+" zahteva za nabavku bez definisanog istovara ");
		
		// Parameter order matches the placeholders: the year first, then the user code compared
		// with skla.KORISNIK.
		ArrayList<Object> params=new ArrayList<>();
		params.add(Procedure.godina_preduzeca);
		params.add(Procedure.sifra_korisnika);
		String sql="SELECT S.SIFRA,CONCAT(S.SIFRA, '-', S.NAZIV) AS SKLADISTE,P.DOK, P.DPOR AS DATUM_ZAHTEVA,P.DATUM_ISPORUKE, P.REG_BROJ, CONCAT(P.ISPORUKA_SAT, ':', P.ISPORUKA_MIN) AS VREME,  CONCAT(K.SIFRA, ' ', K.NAZIV) AS KOMITENT FROM predrac AS P  LEFT OUTER JOIN komt AS K ON K.ID=P.KOMTID  LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID  WHERE P.vrprom='ZN' AND P.GODINA=?  AND P.SKLAID IN (SELECT ID FROM skla WHERE KORISNIK=?)	AND P.ID NOT IN (SELECT PREDRACID FROM isporuka);";
		pom_kartica = DataCollector.vratiKursorZa(sql,params);
		tblSpisak.setModel(pom_kartica);
		configureTable();

		// Auto-resize is off so the fixed widths from configureTable hold and the grid scrolls
		// sideways instead; the next line casts the table's grandparent to JScrollPane, so the
		// table must sit in a scroll pane's viewport.
		tblSpisak.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		((JScrollPane) tblSpisak.getParent().getParent()).setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		pack();
	}
	
	protected void initComponents() {
		
		tblSpisak = getTable(800, 350);
	}

	protected void layoutComponentsEast(Container aContainer) {
		
	}

	protected void layoutComponentsWest(Container aContainer) {
		
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		
		
	}

	@Override
	public void saEkrana() {
		
		
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		return true;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		
		
	}

	protected void layoutComponentsSaldo(Container aContainer) {
		
		
	}
	@Override
    protected void configureTable() {
        // A cursor with no columns leaves the table's model and columns untouched.
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);            
            tblSpisak.setRowHeight((int) (25*Procedure.fh));         
            
            // SIFRA gets zero width, so it is hidden from view but stays in the model, where
            // onItemSelect reads it.
            SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 200, 250);
            SwingUtil.setColumn(tblSpisak, "DOK", 50, 80, 100);
            SwingUtil.setColumn(tblSpisak, "DATUM_ZAHTEVA", 100, 170, 200);
            SwingUtil.setColumn(tblSpisak, "DATUM_ISPORUKE", 100, 170, 200);
            SwingUtil.setColumn(tblSpisak, "REG_BROJ", 100, 130, 150);            
            SwingUtil.setColumn(tblSpisak, "VREME", 50, 80, 100);	
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 400, 600, 900);
        }
    }
	@Override
	public void onItemSelect(int aRow, int aColumn,boolean aEditMode) {
		// Only edit mode opens the entry form; a plain selection does nothing.
		if(aEditMode){
			UnosRampe form = new UnosRampe(application, pom_kartica.getIntAtCol(aRow, "SIFRA"), pom_kartica.getIntAtCol(aRow, "DOK"));
			application.showFrame(form);
		}
		
	}
}
