/*
 * A read-only window that lists the ledger rows of table nal for one company, one account (kontid)
 * and one partner (komtid), and also one year when Opcije.viseGodina is set, each with a running
 * balance. The constructor stores the filters, then onShow builds the SQL, binds the parameters,
 * loads a cursor model through DataCollector and hands it to the lazily created table.
 * configureTableMala then titles and sizes the columns. The field lista is shared by
 * konstruisiListu, createTableMala and onShow. The editing hooks do nothing or return false, and
 * onClose sends focus back to the component given at construction.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

public class BrowseRacuni extends ServisFrame {

	/**
	 * Bound as the last query parameter; kontid just before it.
	 */
	private int komtid = 0;
	private int kontid = 0;
	/**
	 * Component that gets focus back when the window closes.
	 */
	private Component txtFocus;
	/**
	 * Bound only when Opcije.viseGodina is set.
	 */
	private int godina=0;

	private JTable tblSpisakMali ;


	/**
	 * Holds first a column-only model from konstruisiListu, then the query result set in onShow.
	 */
	CursorTableModel lista ;

	private static final long serialVersionUID = 1L;

	/**
	 * aKomtNatpis is used only in the title, and pack sizes the frame from the laid-out table.
	 */
	public BrowseRacuni(Application aApp,  int aGodina, int aKomtid, int aKontid, Component aTxtFokus, String aKomtNatpis) {
		super(aApp);
		this.setTitle("Prikaz računa po komitentu i kontu za: " + aKomtNatpis);
		godina = aGodina;
		komtid = aKomtid;
		kontid = aKontid;

		txtFocus = aTxtFokus;

		SystemOut.println("*******komtid******" + komtid);
		SystemOut.println("*******kontid******" + kontid);

		pack();
	}

	/** {@inheritDoc} */
	public boolean citanjeStavke() {
		return false;
	}

	/** {@inheritDoc} */
	public boolean citanjeTab2() {
		return false;
	}

	/** {@inheritDoc} */
	protected void initComponents() {

	}

	/** {@inheritDoc} */
	public void naEkranStavku() {
	}

	/** {@inheritDoc} */
	public void naEkranTab2() {
	}

	/** {@inheritDoc} */
	public boolean brisanje() {
		return false;
	}

	/** {@inheritDoc} */
	public boolean citanje() {
		return false;
	}

	/** {@inheritDoc} */
	public void naEkran() {
	}

	/** {@inheritDoc} */
	public void saEkrana() {
	}

	/** {@inheritDoc} */
	public boolean upis() {
		return false;
	}

	/** {@inheritDoc} */
	@Override
	public void onShow() {		
		// Focus goes to the exit button so the window can be closed from the keyboard at once.
		btnIzlaz.setFocusable(true);
		SwingUtil.setFocusTo(btnIzlaz, true);


		// Joins nal_ios twice: as D on the debit keys (NALOGD, REDD) and as P on the credit keys
		// (NALOGP, REDP). With Opcije.fin_vk each join also matches VRSTA to VRSTAD or VRSTAP, and
		// with viseGodina it also matches GODINA.
		String leftNal_ios = (Opcije.fin_vk) ? " LEFT OUTER JOIN nal_ios AS D ON N.SIFRA=D.SIFRA AND N.VRSTA=D.VRSTAD" +
				(Opcije.viseGodina ? " AND N.GODINA=D.GODINA "	: "") +
				"  AND N.NALOG=D.NALOGD AND N.RED=D.REDD" +
				" LEFT OUTER JOIN nal_ios AS P ON N.SIFRA=P.SIFRA AND N.VRSTA=P.VRSTAP" +
				(Opcije.viseGodina ? " AND N.GODINA=P.GODINA "	: "") +
				"   AND N.NALOG=P.NALOGP AND N.RED=P.REDP" :
					" LEFT OUTER JOIN nal_ios AS D ON N.SIFRA=D.SIFRA " +
							(Opcije.viseGodina ? " AND N.GODINA=D.GODINA "	: "") +
							"  AND N.NALOG=D.NALOGD AND N.RED=D.REDD" +
							" LEFT OUTER JOIN nal_ios AS P ON N.SIFRA=P.SIFRA " +
							(Opcije.viseGodina ? " AND N.GODINA=P.GODINA "	: "") +
							"  AND N.NALOG=P.NALOGP AND N.RED=P.REDP";

				// the running balance (Saldo) is accumulated in the @a user variable
				String sql_lista = "SELECT T.Datum, T.Valuta,T.Opis,T.Racun,T.Duguje,T.Potrazuje,(@a:=@a+(T.Duguje-T.Potrazuje))Saldo,T.Ozn, T.Razlika  " +
						"FROM (SELECT @a:=0)a,";
				// Grouping by SIFRA, NALOG, RED gives one row per ledger line. Iznos sums D.IZNOS
				// when Duguje exceeds Potrazuje and P.IZNOS otherwise, using zero where no match
				// exists. Razlika is Duguje-Iznos-Potrazuje for debit rows and
				// Duguje+Iznos-Potrazuje otherwise. Ozn is 'Z' when Razlika rounds to 0, 'O' when
				// Iznos is 0, else 'D'. Example: Duguje 100 with D.IZNOS 40 gives Razlika 60 and
				// 'D', and Potrazuje 50 with P.IZNOS 50 gives 0 and 'Z'. Valuta falls back to DATD
				// when it holds 0001-01-01.
				sql_lista = sql_lista + "(" +
						"SELECT N.DATD AS 'Datum'," +
						"IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA) as 'Valuta'," +
						"N.OPIS AS 'Opis'," +
						"N.RACUN AS 'Racun', " +
						"ROUND(N.DUGUJE,2) AS 'Duguje', " +
						"ROUND(N.POTRAZ,2) AS 'Potrazuje', " +
						"IF(ROUND(IF(N.DUGUJE-N.POTRAZ>0,N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2)=0,'Z',IF(SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))=0,'O','D')) AS 'Ozn', " +
						"ROUND(IF(N.DUGUJE-N.POTRAZ>0,N.DUGUJE-SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ,N.DUGUJE+SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE)))-N.POTRAZ),2) AS 'Razlika', " +
						"SUM(IF(N.DUGUJE-N.POTRAZ>0,COALESCE(D.IZNOS,N.DUGUJE-N.DUGUJE),COALESCE(P.IZNOS,N.DUGUJE-N.DUGUJE))) AS 'Iznos', " +
						"CONCAT(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA),N.NALOG,N.RED) AS 'Naziv'," +
						"N.SIFRA as 'Sifra'," +
						"N.NALOG AS 'Nalog'," +
						"N.RED AS 'Red'" +
						" FROM nal AS N" +
						leftNal_ios +
						" WHERE N.SIFRA=?  " +
						(Opcije.viseGodina ? " AND N.GODINA=? "	: "") +
						" AND N.KONTID=? AND N.KOMTID=? " +
						" GROUP BY SIFRA,NALOG,RED " +
						"ORDER BY DATD" +
						")T";
				SystemOut.println("STIŽE LI DOVDE");

				// Order must match the placeholders: company code, year if viseGodina, kontid,
				// komtid.
				ArrayList<Object> params = new ArrayList<Object>();

				konstruisiListu();
				params.add(Procedure.sifra_preduzeca);	
				
				if(Opcije.viseGodina){
					params.add(godina);	
				}
				
				params.add(kontid);

				params.add(komtid);

				// Replaces the column-only model with the fetched cursor, so the table shows the
				// query's columns.
				lista = DataCollector.vratiKursorZa(sql_lista, params);
				getTableMala().setModel(lista);

				configureTableMala();

	} 

	/**
	 * Runs only when the result has columns. Each listed column gets limits 50, 100 and 150, then
	 * every column is scaled by Procedure.fw; with fw 1.2 these become 60, 120 and 180.
	 */
	protected void configureTableMala() {
		SystemOut.println("configureTableMala()");

		if (lista.getColumnCount() != 0) {
			SystemOut.println("configureTableMala()11231231231");
			getTableMala().setModel(lista);
			SwingUtil.setColumn(getTableMala(), "Datum", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Valuta", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Opis", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Racun", "Račun", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Duguje", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Potrazuje", "Potražuje", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Saldo", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Ozn", 50, 100, 150);
			SwingUtil.setColumn(getTableMala(), "Razlika", 50, 100, 150);
			// Scrolls to the last row, where the final running Saldo is shown.
			makeRowVisible(tblSpisakMali, tblSpisakMali.getRowCount()-1);

			for (int i = 0; i < tblSpisakMali.getColumnCount(); i++) {
				TableColumn col = tblSpisakMali.getColumnModel().getColumn(i);

				col = tblSpisakMali.getColumnModel().getColumn(i);
				col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
				col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
				col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
				col.setWidth((int) (Procedure.fw * col.getWidth()));
				tblSpisakMali.repaint();
			}
		}
	}


	/** {@inheritDoc} */
	@Override
	protected void layoutComponentsEast(Container container) {
	}

	/** {@inheritDoc} */
	@Override
	protected void layoutComponentsNorth(Container container) {
	}

	/** {@inheritDoc} */
	@Override
	protected void layoutComponentsSouth(Container container) {
		// The table sits in a scroll pane inside a flow panel in the south area.
		JPanel row = createFlowPane();
		row.add(SwingUtil.wrapInScrollPane(getTableMala(), true, false));
		container.add(row);
	}

	/** {@inheritDoc} */
	@Override
	protected void layoutComponentsWest(Container container) {
	}



	/**
	 * Get the table property.
	 * 
	 * @return Returns the table.
	 */
	public final JTable getTableMala() {
		// The table is created on first request and reused afterwards.
		if (tblSpisakMali == null) {
			tblSpisakMali = createTableMala();
		}
		SystemOut.println("getTableMala()");
		return tblSpisakMali;
	}

	/**
	 * Returns the table instance for this panel.
	 * 
	 * @return Returns a table instance.
	 */
	protected JTable createTableMala() {
		SystemOut.println("createTableMala()");
		// Built on whatever lista holds at this first call; onShow later sets its real model.
		JTable table = new JTable(lista);		
		// The 788 by 450 viewport is scaled by the width and height factors.
		table.setPreferredScrollableViewportSize(new Dimension((int) (Procedure.fw * 788), (int) (Procedure.fh * 450)));
		// Below a height factor of 1 the header is plain and the row height is unchanged;
		// otherwise it is bold with row height 20*fh. The header font size is never under 9, so fh
		// 0.7 gives max(7, 9) = 9.
		if (Procedure.fh < 1) {
			table.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, Math.max((int) (Procedure.fh * 11), 9)));
		} else {
			table.getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int) (Procedure.fh * 11), 9)));
			table.setRowHeight((int) (20 * Procedure.fh));
		}
		table.setFont(fontPolja);

		table.addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent aEvent) {
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				// Logs only when a cell is selected.
				if (row > -1 && col > -1) {
					SystemOut.println("LIJEVI KLIK");
				}

				Point p = aEvent.getPoint();
				jTable.rowAtPoint(p);
			}
		});
		table.setBackground(new Color(150, 238, 221));
		table.setSelectionBackground(Color.blue);
		return table;
	}

	/**
	 * Also names Iznos, Naziv, Sifra, Nalog and Red, which configureTableMala leaves at default
	 * widths apart from the fw scaling.
	 */
	public void konstruisiListu() {

		Vector<String> kolone = new Vector<String>();
		kolone.add("Datum");
		kolone.add("Valuta");
		kolone.add("Opis");
		kolone.add("Racun");
		kolone.add("Duguje");
		kolone.add("Potrazuje");
		kolone.add("Ozn");
		kolone.add("Razlika");
		kolone.add("Iznos");
		kolone.add("Naziv");
		kolone.add("Sifra");
		kolone.add("Nalog");
		kolone.add("Red");
		lista = new CursorTableModel(kolone);


	}


	/**
	 * Appends one two-value row to the current lista.
	 */
	public void napuniListu() {
		Vector<Object> red;
		red = new Vector<Object>();
		red.add("Prodajni iznos - viznmald");
		red.add("VIZNMALD");
		lista.addRow(red);
	}

	/** {@inheritDoc} */
	public void onClose() {		
		// Returns focus to the field that opened this window.
		SwingUtil.setFocusTo(txtFocus, true);
	}
}
