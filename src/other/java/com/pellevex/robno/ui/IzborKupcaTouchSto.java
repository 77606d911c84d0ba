/*
 * Lets the user pick a customer and shows that customer's balance for one store. A double click on
 * the code field opens a customer browse. The chosen code is written back, the customer ID is
 * looked up, and the balance query runs with that ID and the store ID given to the constructor.
 * The caller reads the ID and the balance afterwards through izabraniKupacID and
 * izabraniKupacSaldo.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborKupcaTouchSto extends OsnovaDialog {

	/**
	 * The balance is every kupacpromet saldo for the customer and store, minus every rabat_iznos
	 * amount for the same pair, rounded to two decimals; a saldo of 120 with discounts of 15 and 5
	 * gives 100. UNION ALL keeps identical rows, so equal amounts are each counted. The four
	 * placeholders are customer, store, customer, store.
	 */
	String sql = "SELECT " +
			"ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC " +
		 "FROM " +
			"(SELECT " +
				"COALESCE(KP.SALDO, 0) AS SALDOKUPAC " +
			 "FROM " +
				"kupacpromet AS KP " +
			 "WHERE " +
				"KP.KUPACID = ? " +
			 "AND " +
				"KP.SKLAID = ? " +
			 "UNION ALL " +
			"SELECT " +
				"COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC " +
			 "FROM " +
				"rabat_iznos AS RI " +
			 "WHERE " +
				"RI.KUPACID = ? " +
			 "AND " +
				"RI.SKLAID = ?) AS T";

	private static final long serialVersionUID = 298495479654150852L;
	
	private JTextField txtKupac, txtKupacNaziv, txtKupacSaldo;
	private Application app;
	private int sklaid;
	/**
	 * Set only by the double-click handler; it stays 0 until a customer is picked there, or when
	 * the picked code has no kupac row.
	 */
	private int kupacId = 0;
		
	public IzborKupcaTouchSto(Frame owner, Application aApplication, int aSklaid) throws HeadlessException {
		super(owner, false);
		app = aApplication;
		sklaid = aSklaid;
		pack();
	}


	@Override
	protected Container createDialogArea() {
		Container panel = super.createDialogArea();
		initComponents();
		layoutComponents(panel);
		panel.setPreferredSize(null);
		panel.setBackground(UnosFrame.pozadina);
		PelleVex.setPelleVexTraversal(panel, false);
		
		setTitle("Izbor kupca");
		
		return panel;
	}


	private void initComponents() {
		txtKupacNaziv = SwingUtil.createReadOnlyTextField(250);
		txtKupacSaldo = SwingUtil.createReadOnlyTextField(325);
		
		txtKupac = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtKupac.setDocument(new NumberDocument(9, 2));
		txtKupac.addKeyListener(KeyListeners.browseKomt(txtKupac, app));
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNaziv, "KOMT", "SIFRA", "NAZIV"));
		txtKupac.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a double click or more opens the browse; single clicks do nothing.
				if (e.getClickCount() > 1) {
			        // When Opcije.komtpred is on, the browse is limited to rows whose SIFRAP
			        // equals the current company code.
			        BrowseDialog bd = new BrowseDialog(txtKupac, "kupac", "SIFRA", new String [] {"NAZIV AS IME_PREZIME", "BARKOD"},
			        		Opcije.komtpred ? new Object [] {"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : null, null, 
							null, 
							UnosFrame.application,
							null, null, false, false);
			        if (bd.execute()) {			        	
			        	txtKupac.setText(bd.vratiIzbor());
			        	
			        	
						// The same company condition is added to the lookup, so the chosen code
						// resolves within the current company.
						if (Opcije.komtpred) {
							UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						}
						UnosFrame.dodajUslov("SIFRA", bd.vratiIzbor());
						CursorTableModel rsK = UnosFrame.readTab("kupac");
						// An empty result leaves kupacId at 0, and the balance query then runs for
						// ID 0.
						kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
						
						// Kupac saldo
						ArrayList<Object> paramsSaldoKupac = new ArrayList<>();
						// The order must match the placeholders, with the kupacpromet pair first
						// and then the rabat_iznos pair.
						paramsSaldoKupac.add(kupacId);
						paramsSaldoKupac.add(sklaid);
						paramsSaldoKupac.add(kupacId);
						paramsSaldoKupac.add(sklaid);
						
						CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(sql, paramsSaldoKupac);
						// With no result row the balance text is left empty, which
						// izabraniKupacSaldo reads as 0.
						txtKupacSaldo.setText(!rsSaldoKupac.isEmpty() ? "" + rsSaldoKupac.getDoubleAtCol("SALDOKUPAC") : "");
						
						// Called here because the code was set programmatically, which fires no
						// focus event for the name listener.
						NazivPoKljucuListener.odreagujZa(txtKupac);
			        }
				}
			}
		});

		
	}

	private void layoutComponents(Container aContainer) {
		JPanel content1 = UnosFrame.createGridPane(0, 1);
		JPanel row = UnosFrame.createFlowPane();
		
		row.add(SwingUtil.createJLabel("Kupac:", 80));
		row.add(txtKupac);
		row.add(txtKupacNaziv);
		content1.add(row);
		
		row = UnosFrame.createFlowPane();
		row.add(SwingUtil.createJLabel("Saldo:", 80));
		row.add(txtKupacSaldo);
		content1.add(row);
		
		aContainer.add(content1);
	}

	protected void createButtonsForBar(Container aContainer) {
		createButton("Nastavi", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
		createButton("Izlaz", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
	}

	public int izabraniKupacID() {
		return kupacId;
	}
	
	/**
	 * Parses the displayed balance, so it reflects the last double-click selection; a blank field
	 * gives 0 through the default argument.
	 */
	public double izabraniKupacSaldo() {
		return NumberUtil.strToDoubleDef(txtKupacSaldo.getText(), 0);
	}
	
}
